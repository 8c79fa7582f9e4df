/*
 * Static helper that builds a NotificationChannel from an id, a visible name and an importance
 * level.
 */
package com.bradavo.smarthome.output.model;

import android.app.NotificationChannel;

public final class MyFirebaseMessagingService$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel createNotificationChannel(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
