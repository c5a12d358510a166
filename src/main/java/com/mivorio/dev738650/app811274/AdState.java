package com.mivorio.dev738650.app811274;

/**
 * When an interstitial's pending action runs: before the ad, after it, once it closes, or once
 * it closes or fails.
 */
public final class AdState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    /**
     * Unlike ON_CLOSE_OR_FAIL, a failed ad alone never runs the action.
     */
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAIL = 3;
}
