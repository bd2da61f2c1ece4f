/*
 * RequestManager subclass that hands out GlideRequest builders and stores request options as
 * GlideOptions, so chains started from it stay on the typed classes in this package. The base
 * asBitmap, asDrawable and load route through as, and apply returns the same builder. That is why
 * the casts in those overrides hold.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests( Glide glide,  Lifecycle lifecycle,  RequestManagerTreeNode treeNode,  Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
             Class<ResourceType> resourceClass) {
        // Builds a typed request that shares this manager's Glide instance and context.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    protected void setRequestOptions( RequestOptions toSet) {
        // Keeps the stored options always of type GlideOptions. Any other RequestOptions is copied
        // into a fresh GlideOptions through apply.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The base call builds its request through as above, so the result is a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Equivalent to asDrawable().load(string), giving a Drawable request for the string model.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load( String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }
}
