/*
 * Formats the player's own rank entry and sends it to the U3d side. nType 1 sends it as
 * onGetSelfRankDay and nType 2 as onGetSelfRankAll. Other nType values are only logged.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmy.TinyArmyChargeRanksSelfDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ChargeRanksSelfHandler implements TinyArmyChargeRanksSelfDo
{
	final GameBridge manager;
	ChargeRanksSelfHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void tinyArmyChargeRanksSelf(int nType, String mac, int rank, int money, String name)
	{
		if(nType==1){//日排行
			if (UnityPlayerNativeActivity.s_Activity != null)
			{
				// Fields are joined with "&" in the order rank, name, money. For example, rank 3
				// and money 500 give "3&<name>&500".
				String str=String.valueOf(rank)+"&"+name+"&"+String.valueOf(money);
				
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","onGetSelfRankDay",str);
			}
		}
		else if(nType==2){//总排行
			if (UnityPlayerNativeActivity.s_Activity != null)
			{
				String str=String.valueOf(rank)+"&"+name+"&"+String.valueOf(money);
				
				UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg","onGetSelfRankAll",str);
			}
		}
    	
    	// All five inputs are printed for every nType. The mac is never forwarded.
    	System.out.println("请求类型（1日排行，2总排行）："+nType);
    	System.out.println("玩家mac:"+mac);
    	System.out.println("玩家排名:"+rank);
    	System.out.println("玩家金额:"+money);
    	System.out.println("玩家名字:"+name);
	}
}
