/*
 * Turns each incoming push message into a system notification. onMessageReceived copies the
 * payload's title, message, image, url, alertType and profileId entries into instance fields.
 * sendNotification then reads those fields to choose what a tap opens, optionally downloads an
 * image through getBitmapfromUrl, and posts the result on channel "channel-01". The fields are
 * state shared between the two methods, so they must be filled before sendNotification runs. A
 * JSON error is printed and that message is dropped.
 */
package com.bradavo.smarthome.output.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.bradavo.smarthome.R;
import com.bradavo.smarthome.ui.loginregconfig.SplashForNotification;
import com.bradavo.smarthome.utils.AppConstants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Each field starts as an empty string rather than null, so the equalsIgnoreCase checks in
     * sendNotification do not fail before the first message.
     */
    private String image = "", title = "", body = "", url = "",type="",profileId="";
    private JSONObject jsonObject;
    private Bitmap bitmap;
    /**
     * Landing-page class name that goes into the tap intent; each alertType branch below sets it.
     */
    private String className;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage == null) {
                return;
            }
            if (remoteMessage.getData() == null) {
                return;
            }
            if (remoteMessage != null) {
                // Resets fields left over from the previous message; type and profileId are
                // reset below.
                image = "";
                title = "";
                body = "";
                url = "";
                bitmap = null;
                // Wrapping the data map in a JSONObject lets isNull treat a missing key and a JSON
                // null alike; in both cases the field stays empty.
                jsonObject = new JSONObject(remoteMessage.getData());
                Log.d("fcm", jsonObject.toString());
                if(!jsonObject.isNull("title")) title = jsonObject.getString("title");
                if(!jsonObject.isNull("message")) body = jsonObject.getString("message");
                if(!jsonObject.isNull("image")) image = jsonObject.getString("image");
                else image ="";

                if(!jsonObject.isNull("url")) url = jsonObject.getString("url");
                else url ="";

                if(!jsonObject.isNull("alertType")) type = jsonObject.getString("alertType");
                else type ="";
                if(!jsonObject.isNull("profileId")) profileId = jsonObject.getString("profileId");
                else profileId ="";

                sendNotification();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The current time cast to int is used as both the PendingIntent request code and the
        // notification id, so notifications posted at different times normally do not replace each
        // other.
        long timeInMillis = new Date().getTime();
        Log.d("fcm", "" + timeInMillis);

        // All three branches pick the same class name. The comparison ignores case, so "Security"
        // matches the second branch.
        if (type.equalsIgnoreCase("parentControl"))
            className = "com.bradavo.smarthome.v5.V5Alerts";
        else if (type.equalsIgnoreCase("security"))
            className = "com.bradavo.smarthome.v5.V5Alerts";
        else
            className = "com.bradavo.smarthome.v5.V5Alerts";

        Intent intent = null;
        if (!url.equalsIgnoreCase("")) {
            if (url.equalsIgnoreCase("")) {
                intent = new Intent(this, SplashForNotification.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                if (URLUtil.isValidUrl(url)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(this, SplashForNotification.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        } else {
            intent = new Intent(this, SplashForNotification.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        Log.d("fcm", "className " + className);
        // The extras are added to whichever intent was chosen, including the ACTION_VIEW one.
        intent.putExtra(AppConstants.LANDING_PAGE, className);
        intent.putExtra(AppConstants.NOTIF_PROFILE_ID, profileId);
        // The image is downloaded on the current thread before the notification is built; a failed
        // download leaves bitmap null and the notification is posted without a picture.
        if (!image.equalsIgnoreCase(""))
            bitmap = getBitmapfromUrl(image);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This channel id must match the one created at API 26 and above, or the notification has
        // no channel there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "channel-01")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)

                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setContentText(body);

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        // The channel is created again for every message; Android treats a repeat with the same id
        // as an update, so the first importance setting stays in force.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The intent is wrapped in a TaskStackBuilder so that a tap launches it as a fresh back
        // stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must state its mutability; FLAG_UPDATE_CURRENT replaces the
        // extras of any pending intent that has the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = stackBuilder.getPendingIntent((int) timeInMillis, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = stackBuilder.getPendingIntent((int) timeInMillis, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(pendingIntent);

        notificationManager.notify((int) timeInMillis, builder.build());
    }

    /**
     * Returns null for any exception, including a malformed URL or a non-HTTP scheme that fails
     * the cast below. decodeStream also returns null for data it cannot decode. The finally block
     * disconnects on every path.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
