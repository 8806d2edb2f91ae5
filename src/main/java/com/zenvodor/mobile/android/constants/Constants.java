package com.zenvodor.mobile.android.constants;

public interface Constants {

    // SDK 的版本。
    String VERSION = "1.0-beta";

    // 发布平台的 ID。
    String PLATFORM_ID = "UCA";
}
