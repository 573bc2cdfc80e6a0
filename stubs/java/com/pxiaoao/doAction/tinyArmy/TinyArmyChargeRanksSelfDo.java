/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmy;

public interface TinyArmyChargeRanksSelfDo {
	void tinyArmyChargeRanksSelf(int nType, String mac, int rank, int money, String name);
}
