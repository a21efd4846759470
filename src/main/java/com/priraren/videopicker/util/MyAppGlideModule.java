/*
 * Glide app module that runs the default option setup, then builds RequestOptions with
 * DiskCacheStrategy.ALL and an ObjectKey signature made from the current time cut to a short.
 */
package com.priraren.videopicker.util;

import android.content.Context;

public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        super.applyOptions(context, builder);

        ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                .signature(new com.bumptech.glide.signature.ObjectKey((short) (int) System.currentTimeMillis()));
    }
}
