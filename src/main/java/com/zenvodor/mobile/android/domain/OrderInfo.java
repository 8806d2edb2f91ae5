package com.zenvodor.mobile.android.domain;

/**
 * The order a pay notification is about: the game's order id and its amount in hundredths.
 */
public class OrderInfo {
	private String order;
	private int amount;

	public void setOrder(String order) {
		this.order = order;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
