package com.mivorio.dev738650.app811274;

import android.app.ActionBar;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base of the app's screens: applies the theme, lays out the content, sets the title and starts
 * listening for audio events.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Decides from a screen's policy name whether it shows ads; "none" means no ads.
     */
    public static class AdPolicy {
        public boolean isEnabled(Context context, String policy) {
            // Any other value, null included, enables ads.
            return !"none".equals(policy);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window is built with it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());

        // The audio receiver is registered once for the whole app.
        if (InterstitialHelperBase.audioServiceReceiver == null) {
            // The application context, so the static field never holds on to this activity.
            InterstitialHelperBase.appContext = getApplicationContext();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
        }
    }

    /**
     * Detail screens take the Unpinned detail style; the app ships no background image.
     */
    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : getApplicationInfo().theme;
    }

    /**
     * Keeps the action bar in place: it no longer hides while the content scrolls.
     */
    protected void pin() {
        // Null when the theme has no action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHideOnContentScrollEnabled(false);
        }
    }

    /**
     * Does nothing here; AdLayoutHelper.refreshAds calls it on the live screen.
     */
    public void reloadAds() {
    }

    /**
     * AdLayoutHelper.loadAds reads this to choose between adding a banner and hiding the layout.
     */
    protected abstract boolean isAdEnabled();
    protected abstract void setContentLayout();
    /**
     * getThemeStyle reads this before super.onCreate runs.
     */
    protected abstract boolean isDetailActivity();
    protected abstract String getActivityTitle();
    public abstract String[] getActivityClasses();
    protected abstract String getActivityType();
}
