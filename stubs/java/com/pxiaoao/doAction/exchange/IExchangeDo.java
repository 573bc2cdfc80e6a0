/* Stand-in for the pxiaoao game-server client: a callback it answers through. */
package com.pxiaoao.doAction.exchange;

import com.pxiaoao.pojo.exchange.ExchangeCode;

public interface IExchangeDo {
	void doExchange(int retCode, String exChangeBack, ExchangeCode ec);
}
