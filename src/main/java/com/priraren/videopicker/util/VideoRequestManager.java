/*
 * A Glide RequestManager whose builders are TypedRequestBuilder and whose options are
 * AppRequestOptions. as creates the builder directly, and asBitmap, asDrawable, loadFile and
 * loadResource cast what the superclass returns from it.
 */
package com.priraren.videopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * Request manager that hands out [TypedRequestBuilder] and [AppRequestOptions].
 */
public class VideoRequestManager extends RequestManager {

    public VideoRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    public TypedRequestBuilder<Drawable> loadFile(File file) {
        // load(File) goes through asDrawable, which leads to as here, so the builder returned is a
        // TypedRequestBuilder.
        return (TypedRequestBuilder<Drawable>) super.load(file);
    }

    public TypedRequestBuilder<Drawable> loadResource(Integer resId) {
        return (TypedRequestBuilder<Drawable>) super.load(resId);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Plain RequestOptions are merged into a fresh AppRequestOptions before being passed on,
        // so the options keep the subtype through later cloning.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = (new AppRequestOptions()).apply(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }

    @Override
    public <ResourceType> TypedRequestBuilder<ResourceType> as(Class<ResourceType> resourceClazz) {
        // Builds TypedRequestBuilder directly so asBitmap, asDrawable, loadFile and loadResource can cast their
        // results safely.
        return  new TypedRequestBuilder<>(glide, this, resourceClazz, context);
    }
}
