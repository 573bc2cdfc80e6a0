/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyZombie;

public interface TinyArmyZombieAllRanksDo {
	void tinyArmyZombieAllRanks(String mac, int rank, int rankday, int ranksum, int point, int pointday,
			int pointsum, int award, String ranksDay, String ranksSum, String name);
}
