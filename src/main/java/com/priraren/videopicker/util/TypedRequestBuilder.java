package com.priraren.videopicker.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.k;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;

import java.io.File;

/**
 * Request builder handed out by [VideoRequestManager]; chained calls keep this type.
 *
 * @param TranscodeType the resource type to decode.
 */
public class TypedRequestBuilder<TranscodeType> extends com.bumptech.glide.j_2<TranscodeType> implements Cloneable {

    TypedRequestBuilder(com.bumptech.glide.c_2 glide, k requestManager, Class<TranscodeType> transcodeClazz, Context context) {
        super(glide, requestManager, transcodeClazz, context);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> q0(com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
        // Returns this rather than the superclass result, so the listener is set on this builder
        // itself.
        super.q0(requestListener);
        return this;
    }

    @Override
    public TypedRequestBuilder<TranscodeType> g(int errorId) {
        return (TypedRequestBuilder<TranscodeType>) super.g(errorId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> D0(File resourceFile) {
        // Returns this rather than the superclass result so chaining continues on this builder.
        super.D0(resourceFile);
        return this;
    }

    @Override
    public TypedRequestBuilder<TranscodeType> i0(com.bumptech.glide.load.g_2 key) {
        return (TypedRequestBuilder<TranscodeType>) super.i0(key);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> E0(Integer resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.E0(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> j0(float sizeMultiplier) {
        return (TypedRequestBuilder<TranscodeType>) super.j0(sizeMultiplier);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> F0(Object model) {
        // Same as above: the loaded model is kept on this builder, not on a copy.
        super.F0(model);
        return this;
    }

    @Override
    public TypedRequestBuilder<TranscodeType> i(int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> k0(boolean skipMemoryCache) {
        return (TypedRequestBuilder<TranscodeType>) super.k0(skipMemoryCache);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> U() {
        return (TypedRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> l0(m<Bitmap> transformation) {
        return (TypedRequestBuilder<TranscodeType>) super.l0(transformation);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> V() {
        return (TypedRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> W() {
        return (TypedRequestBuilder<TranscodeType>) super.W();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> Z(int width, int height) {
        return (TypedRequestBuilder<TranscodeType>) super.Z(width, height);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> a0(int resourceId) {
        return (TypedRequestBuilder<TranscodeType>) super.a0(resourceId);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> a(com.bumptech.glide.r.a<?> requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> f(l downsampleStrategy) {
        return (TypedRequestBuilder<TranscodeType>) super.f(downsampleStrategy);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> p0(boolean isTransformationRequired) {
        return (TypedRequestBuilder<TranscodeType>) super.p0(isTransformationRequired);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> b0(com.bumptech.glide.g_2 priority) {
        return (TypedRequestBuilder<TranscodeType>) super.b0(priority);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> d(Class<?> resourceClass) {
        return (TypedRequestBuilder<TranscodeType>) super.d(resourceClass);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> e(com.bumptech.glide.load.o.j_2 strategy) {
        return (TypedRequestBuilder<TranscodeType>) super.e(strategy);
    }

    @Override
    public <Y> TypedRequestBuilder<TranscodeType> h0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (TypedRequestBuilder<TranscodeType>) super.h0(option, value);
    }
}
