/*
 * Accepts network error callbacks with an empty body, so the code i is ignored.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.system.INetworkErrorDo;

final class NetworkErrorHandler implements INetworkErrorDo
{
	final GameBridge manager;
	NetworkErrorHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void doNetworkError(int i)
	{
	}
}
