/*
 * Accepts the dropped callback with an empty body, so the event has no effect.
 */
package com.jallatro.callback;

import com.pxiaoao.doAction.user.IDroppedDo;

final class DroppedHandler implements IDroppedDo
{
	final GameBridge manager;
	DroppedHandler(GameBridge manager)
	{
		this.manager = manager;
	}
	@Override
	public final void doDropped()
	{
		
	}
}
