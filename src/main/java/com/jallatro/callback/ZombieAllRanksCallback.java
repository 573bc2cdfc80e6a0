/*
 * Forwards the combined zombie-mode ranking reply to U3D as one comma-separated string, then logs
 * each field; mac is logged but not sent.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.tinyArmyZombie.TinyArmyZombieAllRanksDo;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ZombieAllRanksCallback implements TinyArmyZombieAllRanksDo{
	final GameBridge bridge;

	ZombieAllRanksCallback(GameBridge bridge){
		this.bridge=bridge;
	}

	/**
	 * mac 手机识别码
	 * rank	玩家昨日排名
	 * rankday	玩家日排名
	 * ranksum	玩家总排名
	 * point	玩家昨天积分
	 * pointday	玩家日积分
	 * pointsum	玩家总积分
	 * award	0：未领；1：已经领奖
	 * ranksDay	日排行
	 * ranksSum	总排行
	 * name		玩家昵称
	 */
	@Override
	public final void tinyArmyZombieAllRanks(String mac, int rank, int rankday,
			int ranksum, int point, int pointday, int pointsum, int award,
			String ranksDay, String ranksSum, String name) {

		// Fields are joined in a fixed order, so the receiver splits by position, and ranksDay and
		// ranksSum go in verbatim. E.g. rank 3, rankday 1, ranksum 9, points 10, 20 and 30, award
		// 0, ranks "a" and "b" and name "n" give "3,1,9,10,20,30,0,a,b,n".
		UnityPlayerNativeActivity.s_Activity.sendMessageToU3d("AndroidToU3DMsg", "onGetAllZombieScoreRank", 
				rank+","+rankday+","+ranksum+","+point+","+pointday+","+pointsum+","+award+","+ranksDay+","+ranksSum+","+name);

		System.out.println("11111111111 返回类型  手机识别码mac："+mac);
		System.out.println("11111111111 返回类型 玩家昨日排名rank："+rank);
		System.out.println("11111111111 返回类型 玩家日排名rankday："+rankday);
		System.out.println("11111111111 返回类型 玩家总排名ranksum："+ranksum);
		System.out.println("11111111111 返回类型 玩家昨天积分point："+point);
		System.out.println("11111111111 返回类型 玩家日积分pointday："+pointday);
		System.out.println("11111111111 返回类型 玩家总积分pointsum："+pointsum);
		System.out.println("11111111111 返回类型 0：未领；1：已经领奖award："+award);
		System.out.println("11111111111 返回类型 日排行 ranksDay："+ranksDay);
		System.out.println("11111111111 返回类型 总排行 ranksSum："+ranksSum);
		System.out.println("11111111111 返回类型 玩家昵称name："+name);

	}

}
