/*
 * Passes the player's ranking info string unchanged to the U3d side as onGetSelf15Rank. The mac is
 * only printed to standard output, along with the info.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmy.TinyArmyChargeRanksInfoDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ChargeRanksInfoHandler implements TinyArmyChargeRanksInfoDo
{
	final GameBridge manager;
	ChargeRanksInfoHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void tinyArmyChargeRanksInfo(String mac, String info)
	{
    	if (UnityPlayerNativeActivity.s_Activity != null)
		{
			UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","onGetSelf15Rank",info);
		}
    	System.out.println("玩家mac:"+mac);
    	System.out.println("玩家每天排名信息:"+info);
	}
}
