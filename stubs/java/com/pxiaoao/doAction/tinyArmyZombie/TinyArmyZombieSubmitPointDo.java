/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyZombie;

public interface TinyArmyZombieSubmitPointDo {
	void tinyArmyZombieSubmitPoint(String mac, int point);
}
