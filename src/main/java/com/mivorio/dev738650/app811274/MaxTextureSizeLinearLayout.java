/*
 * Records the canvas's maximum bitmap width and height into the static TextureLimits fields the
 * first time this layout draws on a hardware-accelerated canvas, then turns its own drawing off.
 */
package com.mivorio.dev738650.app811274;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Rileva la dimensione massima delle texture.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A LinearLayout skips onDraw by default, so drawing is switched on here to get the one
        // measuring call.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }

        }
        // Misura solo al primo disegno
        setWillNotDraw(true);
    }
}
