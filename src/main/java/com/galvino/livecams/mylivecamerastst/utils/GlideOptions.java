/*
 * Subclasses Glide's RequestOptions so that each chained option call returns GlideOptions rather
 * than the base type. Every override delegates to the superclass and casts the result. The cast
 * holds because the base class returns either this object or a clone of it, and a clone keeps the
 * GlideOptions runtime class. GlideRequests wraps any other RequestOptions in this type, so option
 * chains started there keep these typed methods.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link com.bumptech.glide.request.RequestOptions} implementation used by generated APIs in this library. */

public  final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the loaded size relative to the target. Glide accepts values from 0 to 1, so 0.5
        // loads at half the target width and height.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses what Glide writes to and reads from its disk cache for this load.
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions placeholder(@DrawableRes int resourceId) {
        // The placeholder resource shows while the load is in progress, and error below shows if
        // it fails.
        return (GlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions error(@DrawableRes int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions skipMemoryCache(boolean skip) {
        // When true, the load neither reads from nor writes to the memory cache.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions override(int width, int height) {
        // Fixes the decode size in pixels instead of taking it from the target view. For example,
        // 200, 100 decodes at 200 by 100.
        return (GlideOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions signature(@NonNull Key signature) {
        // The key is mixed into the cache key, so changing it makes earlier cached results miss.
        return (GlideOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions clone() {
        // Returns an independent copy, which is how a locked options object can still be varied.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        // Stores a typed value under the given Option, and any earlier value for that option is
        // replaced.
        return (GlideOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions decode(@NonNull Class<?> decodeClass) {
        return (GlideOptions) super.decode(decodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions optionalCenterCrop() {
        // The optional transforms apply only to resource types Glide can transform, and skip the
        // others instead of failing.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions apply(@NonNull RequestOptions other) {
        // Merges other into this object, and values set in other take precedence.
        return (GlideOptions) super.apply(other);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions lock() {
        // Freezes the options, so later changes are refused unless autoClone is enabled.
        return (GlideOptions) super.lock();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideOptions autoClone() {
        // After this call, changes to a locked instance act on a copy rather than throwing.
        return (GlideOptions) super.autoClone();
    }
}
