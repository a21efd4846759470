package com.priraren.videopicker.util;

import android.content.Context;

public final class MyAppGlideModule extends com.bumptech.glide.p.a {

    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        // The options object built below is not stored or applied to the builder, so it has no
        // effect on the builder.
        super.b(context, builder);

        ((com.bumptech.glide.r.f_2) new com.bumptech.glide.r.f_2()
                .e(com.bumptech.glide.load.o.j_2.a_4))
                .i0(new com.bumptech.glide.s.d_2((short) (int) System.currentTimeMillis()));
    }
}
