/*
 * Logs the player's mac and charged amount to standard output, and logs the amount to logcat at
 * verbose level. Nothing is forwarded.
 */
package com.jallatro.callback;

import android.util.Log;

import com.pxiaoao.doAction.tinyArmy.TinyArmySubmitChargeDo;

final class SubmitChargeHandler implements TinyArmySubmitChargeDo
{
	final GameBridge manager;
	SubmitChargeHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void tinyArmySubmitCharge(String mac, int nMoney)
	{
    	System.out.println("玩家mac:"+mac);
    	System.out.println("玩家充值金额："+nMoney);
    	Log.v("充值成功", ""+nMoney);
	}
}
