package com.priraren.videopicker.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;

/**
 * Overrides only narrow the return type so chained calls keep AppRequestOptions; each returns what
 * the superclass returns.
 */
public final class AppRequestOptions extends com.bumptech.glide.r.f_2 implements Cloneable {

    @Override
    public AppRequestOptions i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public AppRequestOptions S() {
        // Returns this instead of the superclass result, which is only the same object while the
        // superclass mutates in place.
        super.S();
        return this;
    }

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    public AppRequestOptions V() {
        return (AppRequestOptions) super.V();
    }

    @Override
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @Override
    public AppRequestOptions Z(int width, int height) {
        return (AppRequestOptions) super.Z(width, height);
    }

    @Override
    public AppRequestOptions a0(int resourceId) {
        return (AppRequestOptions) super.a0(resourceId);
    }

    @Override
    public AppRequestOptions b0(com.bumptech.glide.g_2 priority) {
        return (AppRequestOptions) super.b0(priority);
    }

    @Override
    public <Y> AppRequestOptions h0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return (AppRequestOptions) super.h0(option, value);
    }

    @Override
    public AppRequestOptions i0(com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.i0(key);
    }

    @Override
    public AppRequestOptions j0(float sizeMultiplier) {
        return (AppRequestOptions) super.j0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions k0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.k0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions l0(m<Bitmap> transformation) {
        return (AppRequestOptions) super.l0(transformation);
    }

    @Override
    public AppRequestOptions p0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.p0(isTransformationRequired);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.r.a<?> requestOptions) {
        return (AppRequestOptions) super.a(requestOptions);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * Cloning keeps the subtype, so copies still pass the instanceof check in
     * VideoRequestManager.v.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class<?> resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    public AppRequestOptions e(com.bumptech.glide.load.o.j_2 strategy) {
        return (AppRequestOptions) super.e(strategy);
    }

    @Override
    public AppRequestOptions f(l downsampleStrategy) {
        return (AppRequestOptions) super.f(downsampleStrategy);
    }

    @Override
    public AppRequestOptions g(int errorId) {
        return (AppRequestOptions) super.g(errorId);
    }
}
