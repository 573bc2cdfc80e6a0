/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyZombie;

public interface TinyArmyZombieGetAwardDo {
	void tinyArmyZombieGetAward(String mac, int awardID, int result);
}
