/*
 * Stops ScreenRecordService whenever any broadcast reaches this receiver, without looking at the
 * intent's action or extras.
 */
package com.priraren.screenrecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, ScreenRecordService.class));
    }
}
