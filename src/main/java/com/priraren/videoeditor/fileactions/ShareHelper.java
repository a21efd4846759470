/*
 * Builds a plain-text ACTION_SEND intent whose body is the caller's text followed by a store link
 * to this app, chosen by the two flags, and launches it through a chooser.
 */
package com.priraren.videoeditor.fileactions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobilesafeapps.videoeditor.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShareHelper {

    public static final ShareHelper instance = new ShareHelper();

    private ShareHelper() {}

    public final void shareText(Context context, String text, boolean isAmazonAppstore, boolean isHuaweiAppGallery) {
        Intrinsics.checkNotNullParameter(context, "context");

        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " ");

        // Null or empty text adds nothing. Otherwise a blank line separates it from the link, so
        // "Hi" becomes "Hi\n \n" before the link.
        String eventText = TextUtils.isEmpty(text) ? "" : Intrinsics.stringPlus(text, "\n \n");
        final String extraText;
        // isAmazonAppstore wins when both flags are set, and with neither flag the default link is
        // built from the package name.
        if (isAmazonAppstore) {
            extraText = eventText + "https://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName() + "\n";
        } else if (isHuaweiAppGallery) {
            String format = String.format("https://appgallery.cloud.huawei.com/marketshare/app/C%s", "000000000");
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            extraText = eventText + format + "\n";
        } else {
            extraText = eventText + "https://play.google.com/store/apps/details?id=" +
                    context.getPackageName() + "\n";
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        try {
            Intent sharePrompt = Intent.createChooser(shareIntent, context.getString(android.R.string.paste));
            Intrinsics.checkNotNullExpressionValue(sharePrompt, "Intent.createChooser(sha\u2026(android.R.string.paste))");
            // The context may not be an Activity, so the chooser needs FLAG_ACTIVITY_NEW_TASK to
            // start from it. Any failure to launch is ignored.
            sharePrompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sharePrompt);
        } catch (Exception ignored) {}
    }
}
