/*
 * Holds one pending Runnable for an interstitial ad helper and runs it at the moment the
 * subclass's getState() names: before the ad shows, after it shows, on close, or on close or
 * failure, asking AdLayoutHelper to refresh ads along the way. Subclasses supply loading, showing
 * and the ready, loaded, failed and state queries. A set of static audio fields is shared by all
 * helpers and updated by a nested broadcast receiver.
 */
package com.mivorio.dev738650.app811274;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Controlla la pubblicità interstitial
 */
public abstract class InterstitialHelperBase {
    boolean active = true;

    /**
     * Only one action is held; a second showWhenReady call before the first action runs replaces
     * it.
     */
    private Runnable pendingAction;
    /**
     * Clears the action after running it, so repeated triggers run it at most once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Returns isReady(). In state BEFORE_SHOW the action runs at once; if the ad is not ready or
     * the state is AFTER_SHOW it runs now as well, and runPendingAction makes a second attempt a
     * no-op. Otherwise it waits for onAdClosed or onAdFailed.
     */
    public final boolean showWhenReady(Runnable action) {
        pendingAction = action;

        if (getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdLayoutHelper.refreshAds();
        }

        boolean ready = isReady();

        if (!ready || getState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdLayoutHelper.refreshAds();
        }

        return ready;
    }

    protected abstract void loadAd();


    protected final void onAdFailed() {
        if (getState() == AdState.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdLayoutHelper.refreshAds();
    }

    protected final void onAdClosed() {
        if (getState() == AdState.ON_CLOSE) {
            runPendingAction();
        }
        else if (getState() == AdState.ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdLayoutHelper.refreshAds();
    }

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean isReady();
    protected abstract boolean isLoaded();
    protected abstract boolean isFailed();
    protected abstract int getState();

    public String getHelperName() {
        return "developer_forgot_about_this_one";
    }

    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioItem currentAudio;
    static boolean audioStored;
    static AudioServiceReceiver audioServiceReceiver;

    // Gestisce gli eventi di Audio
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String name = intent.getStringExtra("");
                AudioPlayback.PlaybackState playbackState = AudioPlayback.PlaybackState.valueOf(name);
                switch (playbackState) {
                    case Paused:
                        if (audioStored) {
                            currentAudio = intent.getParcelableExtra("");
                            audioStored = false;
                        }
                        break;
                }
            }
        }
    }
}
