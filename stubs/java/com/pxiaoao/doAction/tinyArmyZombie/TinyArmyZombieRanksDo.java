/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyZombie;

public interface TinyArmyZombieRanksDo {
	void tinyArmyZombieRanks(int type, String ranksInfo);
}
