// Stand-in for the Baidu ad SDK's RewardVideoAd type; the parsers only read its fields by reflection.
package com.baidu.mobads.sdk.api;

public class RewardVideoAd {
}
