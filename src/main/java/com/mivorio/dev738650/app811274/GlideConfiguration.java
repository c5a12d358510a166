/*
 * Glide module that asks Glide to prefer ARGB_8888 bitmaps, keeping full color and alpha at four
 * bytes per pixel; registerComponents adds nothing.
 */
package com.mivorio.dev738650.app811274;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Allows applications to manually configure Glide.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
  /**
   * {@inheritDoc}
   */
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
  }
}
