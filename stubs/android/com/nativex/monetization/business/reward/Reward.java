/*
 * Stand-in for the NativeX ad SDK, which no registry serves: one reward of a redemption.
 */
package com.nativex.monetization.business.reward;

public class Reward {
    private String rewardId;
    private String rewardName;
    private double amount;

    public String getRewardId() {
        return rewardId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public double getAmount() {
        return amount;
    }
}
