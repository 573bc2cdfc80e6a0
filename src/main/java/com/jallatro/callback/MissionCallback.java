/*
 * Turns each mission reply into one ReceiveServerData message for U3D. Each message is prefixed
 * with the number of the command that requested it and followed by pipe-separated fields chosen
 * per reply type. Types 1 to 4 match what GameBridge.requestLevelMission sends; any other type is
 * only logged.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyMission.TinyArmyMissionDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class MissionCallback implements TinyArmyMissionDo{
	final GameBridge bridge;

	MissionCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void tinyArmyMission(int type, String mac, int missionId,
			int round, int level, int gold,
			int three_star, int rewardTime,
			int oxygenState, int viruState,
			int timeMills, int time,
			int rewardNumber, String rewardSequence, String goldSequence, int flag){
		// 类型：1 所有信息，2 重置次数，3 进入赏金，4 结算产出
		System.out.println("newLevel------返回类型---"+type);
    	
		switch (type) {	
		case 1:			
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "ReceiveServerData", "40:"+round+"|"+level+"|"+gold+"|"+three_star+"|"+rewardTime+"|"+						
					oxygenState+"|"+viruState+"|"+timeMills+"|"+time+"|"+rewardNumber+"|"+rewardSequence+"|"+goldSequence+"|"+flag);
			
			break;
		case 2:
			// Reset (type 2) is tagged 42 and enter (type 3) is tagged 41, matching
			// CMD_MISSION_RESET and CMD_MISSION_ENTER; e.g. level 5, gold 300, flag 1 gives
			// "42:5|300|1".
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "ReceiveServerData", "42:"+level+"|"+gold+"|"+flag);
			break;
		case 3:
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "ReceiveServerData", "41:"+level+"|"+gold);
			break;
		case 4:
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "ReceiveServerData", "43:"+oxygenState+"|"+viruState+"|"+timeMills+"|"+time+"|"+rewardNumber);			
			break;
		}
		
	}

}
