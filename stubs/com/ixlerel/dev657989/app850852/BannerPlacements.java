package com.ixlerel.dev657989.app850852;

/**
 * Stand-in for the ad service's banner placements (see AdBannerLoader): the screens' one slot.
 */
public enum BannerPlacements {
    CONTENT
}
