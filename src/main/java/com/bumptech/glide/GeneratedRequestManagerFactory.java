/*
 * Glide obtains its request managers from this factory through GeneratedAppGlideModuleImpl; build
 * passes Glide's four arguments unchanged to a VideoRequestManager, so those managers are of the
 * app's own type.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.priraren.videopicker.util.VideoRequestManager;

/**
 * Hands out the app's VideoRequestManager wherever Glide builds a request manager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new VideoRequestManager(glide, lifecycle, treeNode, context);
    }
}
