/*
 * Relays the award-claim reply to U3D as result and awardID joined by a pipe; e.g. result 0 for
 * award 7 gives "0|7". The log text marks 0 as success and 1 as failure.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieGetAwardDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ZombieAwardCallback implements TinyArmyZombieGetAwardDo{
	final GameBridge bridge;

	ZombieAwardCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void tinyArmyZombieGetAward(String mac,int awardID,int result) {
		System.out.println("领取结果(0成功，1失败)："+result);
		UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetZombieCheckAward", result+"|"+awardID);
	}

}
