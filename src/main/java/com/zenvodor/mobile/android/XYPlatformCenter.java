/*
 * Lets a caller check for and open a platform user center.
 */
package com.zenvodor.mobile.android;

public interface XYPlatformCenter {
    
    /**
     * 查询是否存在平台中心。
     */
    public boolean isExistEnterPlatform();

    /**
     * 进入平台中心。
     */
    public void enterPlatform();
}
