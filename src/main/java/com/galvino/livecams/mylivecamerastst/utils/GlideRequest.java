/*
 * Typed RequestBuilder that keeps a fluent load chain returning GlideRequest. Each override calls
 * the base builder and casts the result. Instances come from GlideRequests.as.
 */
package com.galvino.livecams.mylivecamerastst.utils;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link com.bumptech.glide.RequestBuilder} implementation used by generated APIs in this library. */

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so requests are created only through GlideRequests.as, which supplies the
     * shared Glide, manager and context.
     */
    GlideRequest( Glide glide,  RequestManager requestManager,  Class<TranscodeType> transcodeClass,  Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply( RequestOptions requestOptions) {
        // Merges the given options into this request's options.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> addListener( RequestListener<TranscodeType> requestListener) {
        // Adds to any listeners already registered rather than replacing them.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load( Object object) {
        // Sets the model to load. The String overload below is typically a URL or file path.
        return (GlideRequest<TranscodeType>) super.load(object);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load( String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // Copies the configured request so it can be reused for another model without altering
        // this one.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
