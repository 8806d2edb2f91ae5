package com.zenvodor.mobile.android;

/**
 * 通知应用层方法接口
 */
public interface XYCPNotifications<T> {
	
	/**
	 * 通知应用层方法
	 * @param resultCode 错误码，0表示成功，-1表示失败
	 * @param args 参数
	 */
	public void callback(int resultCode, T args);
}
