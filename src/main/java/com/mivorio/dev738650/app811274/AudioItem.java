package com.mivorio.dev738650.app811274;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio that was playing, handed over by the audio service's broadcast.
 */
public class AudioItem implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parceled copy carries no fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
