package com.mivorio.dev738650.app811274;

/**
 * Where on a screen an ad goes.
 */
public final class AdConfig {
    /**
     * Each constant's name() is passed to BannerAdView as the placement string, so renaming one
     * changes what the banner is given.
     */
    public enum Placement {
        CONTENT
    }
}
