// Stand-in for the AppLovin MAX SDK (not available here): the reward of a rewarded ad.
package com.applovin.mediation;

/**
 * There are no getters here, unlike MAX's getLabel and getAmount.
 */
public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
