/*
 * Supplies the options block that TrimmerFragment passes to navOptions when opening the result
 * screen, as one shared function object that configures the builder and returns Unit.
 */
package com.priraren.videoeditor.fragment;

import androidx.navigation.NavOptionsBuilder;

import com.mobilesafeapps.videoeditor.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MainNavOptions extends Lambda<Unit> implements Function1<NavOptionsBuilder, Unit> {
    public static final MainNavOptions INSTANCE = new MainNavOptions();

    MainNavOptions() {
        super(1);
    }

    @Override
    public Unit invoke(NavOptionsBuilder builder) {
        configure(builder);
        return Unit.INSTANCE;
    }

    public final void configure(NavOptionsBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // Entries above the main fragment are popped before navigating, and single-top reuses a
        // copy of the destination already on top instead of stacking another.
        builder.setPopUpTo(R.id.main_fragment);
        builder.setLaunchSingleTop(true);
    }
}
