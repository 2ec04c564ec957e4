// Stand-in for AppLovin MAX's MaxReward: the reward of a rewarded ad. None is ever granted here.
package com.applovin.mediation;

public interface MaxReward {
}
