/*
 * Reports the result of an exchange code to the activity through getChangeCodeResult, passing the
 * reward list, a success flag and the server's message.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.exchange.IExchangeDo;
import com.pxiaoao.pojo.exchange.ExchangeCode;
import com.jallatro.tinytroopers2.UnityPlayerNativeActivity;

final class ExchangeHandler implements IExchangeDo
{
	final GameBridge manager;
	ExchangeHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void doExchange(int retCode, String exChangeBack, ExchangeCode ec)
	{
		// Only retCode 0 counts as success; any other value gives false.
		boolean success = 0 == retCode;
		if (UnityPlayerNativeActivity.s_Activity != null)
		{
			UnityPlayerNativeActivity.s_Activity.getChangeCodeResult(ec.getRewardList(),success, exChangeBack);
		}
	}
}
