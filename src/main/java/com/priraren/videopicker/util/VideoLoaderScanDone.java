package com.priraren.videopicker.util;

import g.s;
import g.y.b.l;

final class VideoLoaderScanDone extends g.y.c.g_2 implements l<VideoLoader, s> {
    final VideoLoaderScan scan;

    VideoLoaderScanDone(VideoLoaderScan scan) {
        super(1);
        this.scan = scan;
    }

    @Override
    public Object a(Object loader) {
        this.deliver((VideoLoader) loader);
        return s.a;
    }

    public final void deliver(VideoLoader $receiver) {
        // Delivers the finished list once; entries are fresh copies with selected false.
        this.scan.onCompleted.a(VideoLoader.buildList(this.scan.loader, this.scan.videos));
    }
}
