/*
 * Sends the player's own zombie-mode rank to U3D as pipe-separated rank, name and point. The
 * receiver is picked by type 1, 2 or 3, as requested by GameBridge; other types are only logged.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieRanksSelfDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ZombieRanksSelfCallback implements TinyArmyZombieRanksSelfDo{
	final GameBridge bridge;

	ZombieRanksSelfCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void tinyArmyZombieRanksSelf(int type,String mac,int rank,String name,int point,int yesterdayPoint) {

		if(type == 1){
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetSelfDailyRank", rank+"|"+name+"|"+point);	
		}
		else if(type == 2){
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetSelfTotalRank", rank+"|"+name+"|"+point);	
		}
		else if(type == 3){
			// Only the yesterday reply appends yesterdayPoint; e.g. rank 4, name "n", point 50 and
			// yesterdayPoint 80 give "4|n|50|80".
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetSelfAyerRank", rank+"|"+name+"|"+point+"|"+yesterdayPoint);	
		}

		System.out.println("11111111111 返回类型（1，当日；2，总榜；3昨天排行及领奖信息）："+type);
		System.out.println("11111111111 返回类型 排名："+rank);
	}

}
