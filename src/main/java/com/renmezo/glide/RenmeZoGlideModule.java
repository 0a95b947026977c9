package com.renmezo.glide;

/**
 * Glide module of the image loading library.
 */
public class RenmeZoGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
