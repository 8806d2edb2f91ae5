/*
 * Lists the two screen orientations: landscape and portrait.
 */
package com.zenvodor.mobile.android.e;

public enum UIInterfaceOrientation {
    /**
     * 横屏模式。
     */
    UIInterfaceOrientationLandscape,
    /**
     * 竖屏模式。
     */
    UIInterfaceOrientationPortait
}
