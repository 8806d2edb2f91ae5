package com.zenvodor.mobile.android;

import com.zenvodor.mobile.android.domain.GameData;

public interface XYPlatformGame {

    /**
     * 游戏扩展信息接口。
     * 上传用户游戏相关数据如 游戏角色ID、角色昵称、角色等级、vip等级等信息。 游戏登录角色、退出角色、角色升级、充值界面时需要调用此接口上传数据。
     * 
     * @param gameData 游戏数据。
     */
    void extendData(GameData gameData);
}
