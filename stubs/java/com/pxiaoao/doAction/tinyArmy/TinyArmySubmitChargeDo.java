/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.tinyArmy;

public interface TinyArmySubmitChargeDo {
	void tinyArmySubmitCharge(String mac, int nMoney);
}
