package com.bumptech.glide;

import android.content.Context;

import com.priraren.videopicker.util.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue that Glide's annotation processor writes for the app's AppGlideModule: Glide finds it by
 * this name, applies MyAppGlideModule and builds its request managers through
 * GeneratedRequestManagerFactory.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    /**
     * Glide creates this by name with a Context. MyAppGlideModule's constructor takes none, so the
     * context goes unused.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No manifest or library module is excluded.
        return Collections.emptySet();
    }

    /**
     * Every request manager Glide builds comes from this factory, so each one is a
     * VideoRequestManager.
     */
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
