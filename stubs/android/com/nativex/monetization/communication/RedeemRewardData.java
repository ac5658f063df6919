/*
 * Stand-in for the NativeX ad SDK, which no registry serves: the rewards of one redemption.
 */
package com.nativex.monetization.communication;

import com.nativex.monetization.business.reward.Reward;

import java.util.ArrayList;
import java.util.List;

public class RedeemRewardData {
    private final List<Reward> rewards = new ArrayList<Reward>();

    public List<Reward> getRewards() {
        return rewards;
    }
}
