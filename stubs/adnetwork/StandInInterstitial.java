/*
 * Stand-in for the ad network's interstitial: no real ad. loadAd makes an ad ready; showAd
 * closes a ready ad at once and fails when none is loaded.
 */
package adnetwork;

import android.app.Activity;

import com.mivorio.dev738650.app811274.InterstitialHelperBase;

public class StandInInterstitial extends InterstitialHelperBase {
    private final int state;
    private boolean loaded;
    private boolean failed;

    public StandInInterstitial(int state) {
        this.state = state;
    }

    @Override
    protected void loadAd() {
        loaded = true;
        failed = false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        if (!loaded) {
            failed = true;
            onAdFailed();
            return false;
        }
        loaded = false;
        onAdClosed();
        return true;
    }

    @Override
    protected boolean isReady() {
        return loaded;
    }

    @Override
    protected boolean isLoaded() {
        return loaded;
    }

    @Override
    protected boolean isFailed() {
        return failed;
    }

    @Override
    protected int getState() {
        return state;
    }
}
