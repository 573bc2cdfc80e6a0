/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.user;

public interface ILoginMacDo {
	void doLoginMac(long flag);
}
