package com.galvino.livecams.mylivecamerastst.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module for the app.
 * <p>
 * By default, Glide includes modules for all manifest entries found with the value {@code GlideModule}. Using
 * {@link AppGlideModule} requires Glide's annotation processor and includes all of the default application behavior in
 * addition to anything else specified within the module.
 *
 * @see com.bumptech.glide.module.AppGlideModule
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
