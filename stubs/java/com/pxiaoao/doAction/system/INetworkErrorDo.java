/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.system;

public interface INetworkErrorDo {
	void doNetworkError(int i);
}
