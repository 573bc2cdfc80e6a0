/*
 * Forwards a ranking string to the U3d side. nType 1 sends it as onGetTopTenDay and nType 2 as
 * onGetTopTenAll. Any other nType is only logged.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmy.TinyArmyChargeRanksDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ChargeRanksHandler implements TinyArmyChargeRanksDo
{
	final GameBridge manager;
	ChargeRanksHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void tinyArmyChargeRanks(int nType, String rankString)
	{

    		if(nType==1){//日排行
    			if (UnityPlayerNativeActivity.s_Activity != null)
				{
					UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","onGetTopTenDay",rankString);
				}
    		}
    		else if(nType==2){//总排行
    			if (UnityPlayerNativeActivity.s_Activity != null)
				{
					UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","onGetTopTenAll",rankString);
				}
    		}
    	
    	// Logging runs for every nType, including when s_Activity is null.
    	System.out.println("请求类型（1日排行，2总排行）："+nType);
    	System.out.println("排行榜字符串:"+rankString);
	}
}
