/*
 * Runs on the UI thread after the scan: builds the list from the scan's map through
 * VideoLoader.buildVideoList and hands it to the scan's onCompleted callback.
 */
package com.priraren.videopicker.util;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class VideoLoaderScanDone extends Lambda<Unit> implements Function1<VideoLoader, Unit> {
    final VideoLoaderScan scan;

    VideoLoaderScanDone(VideoLoaderScan scan) {
        super(1);
        this.scan = scan;
    }

    @Override
    public Unit invoke(VideoLoader loader) {
        this.deliver(loader);
        return Unit.INSTANCE;
    }

    public final void deliver(VideoLoader loader) {
        this.scan.onCompleted.invoke(this.scan.loader.buildVideoList(this.scan.videos));
    }
}
