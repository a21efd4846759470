package com.priraren.videoeditor.fragment;

import g.s;
import g.y.b.a;
import g.y.c.g_2;

/**
 * Shared callback used as the default permissionCallback so it is never null.
 */
final class NoOpCallback extends g_2 implements a<s> {
    public static final NoOpCallback instance = new NoOpCallback();

    NoOpCallback() {
        super(0);
    }

    @Override
    public s m() {
        doNothing();
        return s.a;
    }

    /**
     * Intentionally empty.
     */
    public final void doNothing() {
    }
}
