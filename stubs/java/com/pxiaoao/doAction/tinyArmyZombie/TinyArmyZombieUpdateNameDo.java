/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyZombie;

public interface TinyArmyZombieUpdateNameDo {
	void tinyArmyZombieUpdateName(String mac, String name);
}
