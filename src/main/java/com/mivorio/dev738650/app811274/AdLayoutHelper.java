/*
 * Fills a screen's ad container with one banner when that screen allows ads, or empties and hides
 * it otherwise. Each loadAds call also keeps a weak reference to that screen, so refreshAds can
 * later ask it to reload. Before any loadAds call, or once the screen has been garbage collected,
 * refreshAds does nothing.
 */
package com.mivorio.dev738650.app811274;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import adnetwork.BannerAdView;

/**
 * Fills a screen's ad layout and reloads the live screen's ads.
 */
public final class AdLayoutHelper {
    private static WeakReference<MivorioActivity> liveActivity = new WeakReference<MivorioActivity>(null);

    public static void loadAds(MivorioActivity activity, LinearLayout layout, AdConfig.Placement placement) {
        liveActivity = new WeakReference<MivorioActivity>(activity);
        // Clearing first means repeated loads leave at most one banner in the layout.
        layout.removeAllViews();
        if (activity.isAdEnabled()) {
            layout.addView(new BannerAdView(activity, placement.name()));
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public static void refreshAds() {
        MivorioActivity activity = liveActivity.get();
        if (activity != null) {
            activity.reloadAds();
        }
    }
}
