package com.priraren.videopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.k;
import com.bumptech.glide.o.m;

import java.io.File;

/**
 * Request manager that hands out [TypedRequestBuilder] and [AppRequestOptions].
 */
public class VideoRequestManager extends k {

    public VideoRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.o.h_2 lifecycle, m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public TypedRequestBuilder<Bitmap> j() {
        return (TypedRequestBuilder<Bitmap>) super.j();
    }

    @Override
    public TypedRequestBuilder<Drawable> k() {
        return (TypedRequestBuilder<Drawable>) super.k();
    }

    public TypedRequestBuilder<Drawable> loadFile(File file) {
        return (TypedRequestBuilder<Drawable>) super.p(file);
    }

    public TypedRequestBuilder<Drawable> loadResource(Integer resId) {
        return (TypedRequestBuilder<Drawable>) super.q(resId);
    }

    @Override
    protected void v(com.bumptech.glide.r.f_2 requestOptions) {
        // Plain options are merged into a fresh AppRequestOptions so stored options are always of
        // this subtype.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = (new AppRequestOptions()).a(requestOptions);
        }
        super.v(requestOptions);
    }

    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> i(Class<ResourceType> resourceClazz) {
        // Builds TypedRequestBuilder directly so j, k, loadFile and loadResource can cast their
        // results safely.
        return  new TypedRequestBuilder<>(a, this, resourceClazz, b);
    }
}
