/*
 * Passes the point from the score-submit reply to onGetZombieSubmitPoint as a decimal string and
 * logs it; mac is ignored, and s_Activity must already be set.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieSubmitPointDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ZombieSubmitPointCallback implements TinyArmyZombieSubmitPointDo{
	final GameBridge bridge;

	ZombieSubmitPointCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void tinyArmyZombieSubmitPoint(String mac,int point) {

		UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetZombieSubmitPoint", Integer.toString(point));					
		System.out.println("积分："+point);
	}

}
