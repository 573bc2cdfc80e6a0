/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmyMission;

public interface TinyArmyMissionDo {
	void tinyArmyMission(int type, String mac, int missionId, int round, int level, int gold,
			int three_star, int rewardTime, int oxygenState, int viruState, int timeMills, int time,
			int rewardNumber, String rewardSequence, String goldSequence, int flag);
}
