/* Stand-in for the pxiaoao game-server client: an exchange code as the server answers it. */
package com.pxiaoao.pojo.exchange;

public class ExchangeCode {

	private final String rewardList;

	public ExchangeCode(String rewardList) {
		this.rewardList = rewardList;
	}

	/** What the code gives, as held for it. */
	public String getRewardList() {
		return rewardList;
	}
}
