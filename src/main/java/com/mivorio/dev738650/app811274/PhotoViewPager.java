/*
 * A ViewPager inflated from XML attributes whose only addition to the platform pager is the field
 * d.
 */
package com.mivorio.dev738650.app811274;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager of photo_main.
 */
public class PhotoViewPager extends ViewPager {
    Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
