/*
 * Runs a given action on the UI thread of a stored Context and does nothing when that context is
 * null. The action is wrapped in a local Function1 so it fits the Anko runOnUiThread call, and any
 * Exception it throws is swallowed.
 */
package com.priraren.videoeditor.fileactions;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AsyncKt;

public final class ContextActionRunner {

    private Context context;

    public ContextActionRunner(Context context) {
        this.context = context;
    }

    public final void doWithContext(final Function0<Unit> doThis) {
        Intrinsics.checkNotNullParameter(doThis, "doThis");

        // With no context there is no UI thread to post to, so the action is dropped without
        // running.
        if (context == null) return;

        // Runs the action with the context as receiver, ignoring any exception it throws
        final class GuardedAction extends Lambda<Unit> implements Function1<Context, Unit> {

            GuardedAction() {
                super(1);
            }

            @Override
            public Unit invoke(Context receiver) {
                run(receiver);
                return Unit.INSTANCE;
            }

            public final void run(Context receiver) {
                Intrinsics.checkNotNullParameter(receiver, "$receiver");
                try {
                    doThis.invoke();
                } catch (Exception ignored) {}
            }
        }

        AsyncKt.runOnUiThread(context, new GuardedAction());
    }
}
