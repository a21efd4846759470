package com.priraren.videoeditor.fragment;

import androidx.navigation.NavOptionsBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shared navigation options used when moving from the cropper to the result screen.
 */
final class NavOptionsConfigurer extends Lambda<Unit> implements Function1<NavOptionsBuilder, Unit> {
    public static final NavOptionsConfigurer INSTANCE = new NavOptionsConfigurer();

    NavOptionsConfigurer() {
        super(1);
    }

    @Override
    public Unit invoke(NavOptionsBuilder param) {
        configureNavOptions(param);
        return Unit.INSTANCE;
    }

    public final void configureNavOptions(NavOptionsBuilder receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        // Clears the back stack up to the main screen, which stays, and single top avoids a
        // duplicate destination.
        receiver.setPopUpTo(com.mobilesafeapps.videoeditor.R.id.main_fragment);
        receiver.setLaunchSingleTop(true);
    }
}
