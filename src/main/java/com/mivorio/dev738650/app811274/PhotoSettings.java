package com.mivorio.dev738650.app811274;

import android.content.Context;

import java.io.Serializable;

/**
 * The display settings of a photo page, read from resources.
 */
public final class PhotoSettings implements Serializable {
    /**
     * Resolved once from resources, so the fragment's argument bundle carries a plain int.
     */
    final int backgroundColor;

    private PhotoSettings(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public static PhotoSettings from(Context context) {
        return new PhotoSettings(context.getResources().getColor(R.color.photo_background));
    }
}
