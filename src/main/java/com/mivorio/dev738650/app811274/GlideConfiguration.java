package com.mivorio.dev738650.app811274;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Allows applications to manually configure Glide.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
  /**
   * {@inheritDoc}
   */
  @Override
  public final void a(GlideBuilder builder) {
    // Decodes images at full ARGB_8888 quality instead of the library's lower-memory default.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
