/*
 * Checks ad behaviour under Robolectric. The gallery screen's ad container must be empty and
 * hidden both at launch and after a refresh. An interstitial's pending action must run at the
 * moment its AdState calls for. showWhenReady resets the shared counter, loads an ad only when
 * asked, and then hands the counting action to the interstitial.
 */
package com.mivorio.dev738650.app811274;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adnetwork.StandInInterstitial;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    @Test
    public void photoScreenShowsNoAdAndRefreshReloadsTheLiveScreen() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();
        LinearLayout adLayout = activity.findViewById(R.id.contentAdLayout);
        assertEquals(0, adLayout.getChildCount());
        assertEquals(View.GONE, adLayout.getVisibility());

        // Fills the container by hand so the refresh has something to undo; if the live screen
        // were not reloaded, this view would remain visible.
        adLayout.addView(new View(activity));
        adLayout.setVisibility(View.VISIBLE);
        AdLayoutHelper.refreshAds();
        assertEquals(0, adLayout.getChildCount());
        assertEquals(View.GONE, adLayout.getVisibility());
    }

    /** Asks a fresh interstitial with a loaded ad or none to show, and returns how often the action ran. */
    private int showWhenReady(InterstitialHelperBase interstitial, boolean loaded) {
        // runs is shared by every call, so it is zeroed here and each result counts only this
        // interstitial.
        runs = 0;
        if (loaded) {
            interstitial.loadAd();
        }
        interstitial.showWhenReady(action);
        return runs;
    }

    @Test
    public void actionRunsAtOnceBeforeOrAfterTheAdAndWithoutOne() {
        assertEquals(1, showWhenReady(new StandInInterstitial(AdState.BEFORE_SHOW), true));
        assertEquals(1, showWhenReady(new StandInInterstitial(AdState.AFTER_SHOW), true));
        // With no ad loaded, even ON_CLOSE runs the action at once because there is nothing to
        // wait for.
        assertEquals(1, showWhenReady(new StandInInterstitial(AdState.ON_CLOSE), false));
    }

    @Test
    public void actionWaitsForTheAdToCloseOrFailPerState() {
        InterstitialHelperBase onClose = new StandInInterstitial(AdState.ON_CLOSE);
        assertEquals(0, showWhenReady(onClose, true));
        // Under ON_CLOSE a failure alone does not release the action; only showing the ad and then
        // closing it does.
        onClose.onAdFailed();
        assertEquals(0, runs);
        onClose.showAd(null);
        onClose.onAdClosed();
        assertEquals(1, runs);

        InterstitialHelperBase onCloseOrFail = new StandInInterstitial(AdState.ON_CLOSE_OR_FAIL);
        assertEquals(0, showWhenReady(onCloseOrFail, true));
        // Under ON_CLOSE_OR_FAIL the failure releases the action, and the later close must not run
        // it again, so runs stays 1.
        onCloseOrFail.onAdFailed();
        onCloseOrFail.onAdClosed();
        assertEquals(1, runs);
    }
}
