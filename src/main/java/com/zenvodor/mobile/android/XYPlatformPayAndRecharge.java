/*
 * Declares the coin top-up call, which takes all recharge details as one PayAndRecharge object.
 */
package com.zenvodor.mobile.android;

import com.zenvodor.mobile.android.domain.PayAndRecharge;

public interface XYPlatformPayAndRecharge {
    
    /**
     * 充值游戏币。
     * 
     * @param payAndRecharge 充值信息。
     */
    public void uniPayForCoin(PayAndRecharge payAndRecharge);
}
