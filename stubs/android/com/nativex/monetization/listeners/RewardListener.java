/*
 * Stand-in for the NativeX ad SDK, which no registry serves: the reward callback.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {
    void onRedeem(RedeemRewardData rewardData);
}
