/*
 * Sends the name from the nickname-update reply unchanged to onGetZombieUpdateName and logs it;
 * mac is ignored, and s_Activity must be set.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieUpdateNameDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ZombieUpdateNameCallback implements TinyArmyZombieUpdateNameDo{
	final GameBridge bridge;

	ZombieUpdateNameCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	@Override
	public final void tinyArmyZombieUpdateName(String mac,String name) {
		UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetZombieUpdateName", name);

		System.out.println("修改之后的name:"+name);
	}

}
