/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.activity;

import java.util.List;

public interface GameActivityHolidayDo {
	void doGameActities(List list);
}
