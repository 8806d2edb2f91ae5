/*
 * Status codes passed to the notify callbacks. Zero means success, and every other value is a
 * distinct negative failure code.
 */
package com.zenvodor.mobile.android;

public interface XYPlatformError {
    
    /**
     * 没有错误。
     */
    public static int XY_PLATFORM_NO_ERROR = 0;

    /**
     * 未知原因，请联系管理员。
     */
    public static int XY_PLATFORM_ERROR_UNKNOWN = -1;

    /**
     * 参数错误。
     */
    public static int XY_PLATFORM_ERROR_PARAM = -3;

    /**
     * 签名错误。
     */
    public static int XY_PLATFORM_ERROR_SIGNATURE = -4;

    /**
     * 网络错误。
     */
    public static int XY_PLATFORM_ERROR_NETWORK = -6;

    /**
     * 用户取消。
     */
    public static int XY_PLATFORM_ERROR_USER_CANCEL = -12;

    /**
     * 余额不足。
     */
    public static int XY_PLATFORM_ERROR_BALANCE_NOT_ENOUGH = -4002;

    /**
     * 在没有正确生成订单信息情况下，请求支付。
     */
    public static int XY_PLATFORM_ERROR_ORDER_EMPTY = -4005;
    
    /**
     * 平台接口错误。
     */
    public static int XY_PLATFORM_ERROR_PLATFORM = -102;
}
