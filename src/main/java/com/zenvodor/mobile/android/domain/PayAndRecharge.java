/*
 * One payment the game requests. Product id and name have setters but no getters, so only order,
 * amount and description can be read back from this class.
 */
package com.zenvodor.mobile.android.domain;

/**
 * A payment the game asks for; the amount is in hundredths.
 */
public class PayAndRecharge {
	private String order;
	/**
	 * Hundredths: 650 stands for 6.50, which the tests see reach the SDK as amount=6.5.
	 */
	private int amount;
	private String paydes;
	private String productId;
	private String productName;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getPaydes() {
		return paydes;
	}

	public void setPaydes(String paydes) {
		this.paydes = paydes;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
