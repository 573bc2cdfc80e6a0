/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmy;

public interface TinyArmyChargeRanksDo {
	void tinyArmyChargeRanks(int nType, String rankString);
}
