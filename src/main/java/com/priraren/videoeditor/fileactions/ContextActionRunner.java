package com.priraren.videoeditor.fileactions;

import android.content.Context;

import g.s;
import g.y.b.l;
import g.y.c.f_2;
import g.y.c.g_2;

import j.b.a.e_2;

public final class ContextActionRunner {

    private Context context;

    public ContextActionRunner(Context context) {
        this.context = context;
    }

    public final void doWithContext(final g.y.b.a<s> doThis) {
        f_2.e(doThis, "doThis");

        if (context == null) return;

        Context ctx = context;

        if (ctx == null) return;

        // Runs the action with the context as receiver, ignoring any exception it throws
        final class GuardedAction extends g_2 implements l<Context, s> {

            GuardedAction() {
                super(1);
            }

            @Override
            public s a(Context recevier) {
                run(recevier);
                return s.a;
            }

            public final void run(Context recevier) {
                f_2.e(recevier, "$receiver");
                try {
                    doThis.m();
                } catch (Exception ignored) {}
            }
        }

        e_2.d(ctx, new GuardedAction());
    }
}
