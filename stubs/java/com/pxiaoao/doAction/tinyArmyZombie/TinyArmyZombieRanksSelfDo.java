/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyZombie;

public interface TinyArmyZombieRanksSelfDo {
	void tinyArmyZombieRanksSelf(int type, String mac, int rank, String name, int point, int yesterdayPoint);
}
