package com.mivorio.dev738650.app811274;

/**
 * The largest bitmap the GPU can draw, recorded by MaxTextureSizeLinearLayout; 2048 until then,
 * a size every GPU takes.
 */
public final class TextureLimits {
    /**
     * Static and mutable; GalleryTest restores both to 2048 after each test.
     */
    static int maxWidth = 2048;
    static int maxHeight = 2048;
}
