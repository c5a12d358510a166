package com.mivorio.dev738650.app811274;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private static void broadcastPaused() {
        // The receiver's action and extra names are hidden as empty strings, so the state name and
        // the item share one extra: the item read back is whatever that extra holds as a Parcelable.
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(new Intent("").putExtra("", "Paused"));
        // Local broadcasts are delivered on the main looper; idling it runs the receiver before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pausedBroadcastTakesTheItemOnlyWhileAudioIsStored() throws Exception {
        // Started so that MivorioActivity.onCreate registers the audio receiver.
        Screens.start(Screens.launchIntent());
        AudioItem playing = new AudioItem();

        InterstitialHelperBase.currentAudio = playing;
        // With nothing stored, the broadcast leaves currentAudio alone.
        InterstitialHelperBase.audioStored = false;
        broadcastPaused();
        assertSame(playing, InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.audioStored = true;
        broadcastPaused();
        assertFalse(InterstitialHelperBase.audioStored);
        assertNull(InterstitialHelperBase.currentAudio);
    }
}
