/*
 * A RequestBuilder subtype that narrows every chained method to return TypedRequestBuilder, so
 * builders from VideoRequestManager keep this type through a chain. Each override delegates to
 * RequestBuilder and casts the result. The cast holds when the superclass returns this builder or
 * a clone, and clone keeps the runtime class. Each builder carries one transcode type, fixed at
 * construction, such as Bitmap or Drawable from VideoRequestManager.asBitmap and asDrawable.
 */
package com.priraren.videopicker.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

/**
 * Request builder handed out by [VideoRequestManager]; chained calls keep this type.
 *
 * @param TranscodeType the resource type to decode.
 */
public class TypedRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * VideoRequestManager.as creates instances, passing its Glide, itself and its context;
     * package-private access keeps construction inside this package.
     */
    TypedRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClazz, Context context) {
        super(glide, requestManager, transcodeClazz, context);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so this cast holds, and the other overrides rely
        // on that whenever the superclass works on a copy.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Sets the listener told of load success or failure for this transcode type, replacing any
        // earlier one.
        return (TypedRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> error(int errorId) {
        // The resource id of the drawable shown when the load fails.
        return (TypedRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(File resourceFile) {
        // Loads from a local file; VideoRequestManager.loadFile reaches this through
        // RequestManager.load and asDrawable.
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceFile);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (TypedRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model type that Glide has a loader for, such as a path string or a content
        // Uri.
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> fallback(int resourceId) {
        // The resource id shown when the model is null.
        return (TypedRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (TypedRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (TypedRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        // The target size in pixels, used instead of the view's measured size.
        return (TypedRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this builder's options.
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (TypedRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (TypedRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Chooses which data Glide keeps in its disk cache for this request.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.set(option, value);
    }
}
