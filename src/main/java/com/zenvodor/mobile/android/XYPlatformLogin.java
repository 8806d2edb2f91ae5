package com.zenvodor.mobile.android;

import com.zenvodor.mobile.android.domain.UserInfo;

public interface XYPlatformLogin {
    
    /**
     * 返回用户信息。
     * 
     * @return 用户信息。
     */
    public UserInfo getUserInfo();

    /**
     * 获取平台的 UIN。
     * 
     * @return 平台的 UIN。
     */
    public String loginUin();

    /**
     * 获取用户昵称。
     * 
     * @return 用户昵称。
     */
    public String nickName();

    /**
     * 获取 session。
     * 
     * @return session。
     */
    public String sessionId();

    /**
     * 用户登录。
     */
    public void login();
    
    /**
     * 是否开启自动登录。
     */
    public boolean isAutoLogin();

    /**
     * 是否登录。
     */
    public boolean isLogined();

    /**
     * 用户切换账号。
     */
    public void switchAccount();

    /**
     * 用户注销。
     */
    public void logout();
}
