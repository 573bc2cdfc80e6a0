/*
 * Delivers a zombie-mode leaderboard string unchanged to U3D. Type 1 goes to onGetDaily5Rank and
 * type 2 to onGetTotal5Rank, matching what GameBridge sends for the day and total commands; any
 * other type is only logged.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieRanksDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ZombieRanksCallback implements TinyArmyZombieRanksDo{
	final GameBridge bridge;

	ZombieRanksCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void tinyArmyZombieRanks(int type,String ranksInfo) {	

		if(type == 1){
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetDaily5Rank", ranksInfo);
		}
		else if(type == 2){
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetTotal5Rank", ranksInfo);
		}

		System.out.println("11111111111 返回类型（1当日排行榜，2总榜）："+type);
		System.out.println("11111111111 返回类型 排行榜信息："+ranksInfo);
	}

}
