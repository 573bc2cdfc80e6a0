/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmy;

public interface TinyArmyChargeRanksInfoDo {
	void tinyArmyChargeRanksInfo(String mac, String info);
}
