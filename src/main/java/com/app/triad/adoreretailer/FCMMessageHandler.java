/*
 * Receives Firebase Cloud Messaging events. For each new device token it stores the token and
 * posts it, together with the stored uniquecode, to a token-update endpoint. For each incoming
 * message it posts a system notification and plays a sound. onMessageReceived saves the message's
 * notification part in the notification field, and createNotification then picks one of four
 * branches by whether MainActivity.mIsInForegroundMode is null and whether the message carries
 * data. Every notification built there uses the channel in channelid and the fixed
 * MESSAGE_NOTIFICATION_ID, so each one replaces the one before.
 */
package com.app.triad.adoreretailer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Runs as a Firebase messaging service: the platform calls onNewToken and onMessageReceived, and
 * the instance keeps the last message's notification part so createNotification can read it.
 */
public class FCMMessageHandler extends FirebaseMessagingService {

  /**
   * onMessageReceived sets this before calling createNotification; the no-data branches read its
   * title and body, so it must hold the current message's notification part when they run.
   */
  RemoteMessage.Notification notification;
    /**
     * Single id for every notification posted by createNotification; posting again with the same
     * id updates the one shown notification instead of adding another.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 4353468;
    /**
     * Channel id for all createNotification branches; on Android O and later each branch creates
     * the channel under this id before posting.
     */
    String channelid = "2323";

    @Override
    public void onNewToken(String s) {

        super.onNewToken(s);

        if (s != null) {
            if (s != "") {
                try {
                    if (MainActivity.applicationContext != null) {
                        PreferenceConfigration.setPreference("FCMToken", s);
                        sendRegistrationToServer();
                    }
                } catch (Exception ignored) {

                }
            }
        }

    }

    /**
     * Posts uniquecode, FCMToken, the value from UtilityMethods.tokenValue and the stored device
     * value as one JSON object. It does nothing unless uniquecode and FCMToken are both non-empty.
     * Being static, it can run without a service instance.
     */
    public static void sendRegistrationToServer() {

        // If either preference is still empty, the call ends here without building or sending
        // anything.
        if (!PreferenceConfigration.getPreference("uniquecode").equals("") &
                !PreferenceConfigration.getPreference("FCMToken").equals("")) {
            JSONStringer jsonStringer = null;
            try {
                jsonStringer = new JSONStringer().object()
                        .key("uniquecode")
                        .value(PreferenceConfigration.getPreference("uniquecode"))
                        .key("device_token")
                        .value(PreferenceConfigration.getPreference("FCMToken"))
                        .key("token")
                        .value(UtilityMethods.tokenValue())
                        .key("device")
                        .value(PreferenceConfigration.getPreference("device"))
                        .endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // jsonStringer stays null only when building the JSON threw, and in that case the
            // request is skipped.
            if (jsonStringer == null) {
                return;
            }

            // The reply is handled in the callback below; no retry is made here.
            OKhttpConnect.doPostRequestWithoutLoader("https://retailer-api.example/api/update_token", jsonStringer.toString(), new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                    // Every raw reply is logged, including an empty one, before it is parsed.
                    Log.e("firebasresponse", "" + response);
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status "2" marks the upload as done. A reply {"status":"2"}
                            // sets sentTokenToServer to "true", while {"status":"1"} leaves it
                            // unchanged. A reply with no status key throws JSONException, which is
                            // caught below.
                            if (jsonObject.getString("status").equals("2")) {
                                PreferenceConfigration.setPreference("sentTokenToServer", "true");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Network failures are ignored, so sentTokenToServer keeps whatever value it had.
                @Override
                public void onFailure(Request request, IOException e) {

                }
            });
        }
    }


    /**
     * Called for each incoming message. The notification field must be set before
     * createNotification runs, because that method reads it when the data map is empty. An empty
     * map is passed on as null to select those branches. The sound is played after posting for
     * every message, whichever branch ran.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

            Map<String, String> params = remoteMessage.getData();
            remoteMessage.getFrom();

            notification = remoteMessage.getNotification();

            createNotification(params.isEmpty() ? null : params);
            playNotificationSound();

    }



    /**
     * Plays the app's raw notification resource through RingtoneManager. The channels built in
     * createNotification are given a null sound, so this call is what makes the alert audible. Any
     * exception while loading or playing is printed and dropped.
     */
    public void playNotificationSound() {
        try {

                Uri notiSound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),notiSound);
                r.play();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Builds a notification from the data keys title and message. Tapping it opens MainActivity
     * with those values as extras. It uses its own channel "99" and notification id 0, so it never
     * replaces the notification posted under MESSAGE_NOTIFICATION_ID.
     */
    private void sendNotification1(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TASK removes any
        // activities already in that task, so MainActivity starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("title",title);
        intent.putExtra("message",message);
        Uri notiSound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O requires a Notification Channel.
        String CHANNEL_ID="99";
        int mId = 0;

        // Channels exist only on Android O and later; earlier versions use the sound set on the
        // builder below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel.
                String CHANNEL_NAME = "Information";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                mChannel.setSound(notiSound, new AudioAttributes.Builder()
                        .setUsage(5).build());
                mChannel.setDescription("Info regarding user");
                notificationManager.createNotificationChannel(mChannel);

        }

        // The decoded logo is shown as the large icon beside the text.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.retailer_logo);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.retailer_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(notiSound)
                .setChannelId(CHANNEL_ID);
        notificationManager.notify(mId, notificationBuilder.build());
    }


    /**
     * Chooses among four notifications. A null MainActivity.mIsInForegroundMode is taken as the
     * app not being visible, and any other value as visible. In both cases a null data map gives a
     * plain title and body from the notification field. A non-null map gives a custom layout
     * filled from its title and message keys. Only the visible data case also sends a local
     * broadcast.
     */
    private void createNotification(Map<String, String> data) {

        if(MainActivity.mIsInForegroundMode == null) {

                    Log.e("not visible", "---------------------***************------------------------");
                    if (data == null) {

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(this, channelid)
                                        .setSmallIcon(R.drawable.retailer_logo)
                                        .setContentTitle(notification.getTitle())
                                        .setContentText(notification.getBody());
                        // Both arms set the same small icon; Lollipop and later also get a white
                        // accent color.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBuilder.setSmallIcon(R.drawable.retailer_logo);
                            mBuilder.setColor(getResources().getColor(R.color.white));
                        } else {
                            mBuilder.setSmallIcon(R.drawable.retailer_logo);
                        }


                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // This runs before each post. Creating a channel whose id already exists
                        // keeps that channel's earlier light, vibration and sound settings, so
                        // edits to these lines take effect only for a channel id not yet created
                        // on the device.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Create the NotificationChannel.
                            String CHANNEL_NAME = "My Notifications";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel mChannel = new NotificationChannel(channelid, CHANNEL_NAME, importance);
                            Uri notiSound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");

                            mChannel.setDescription("Channel description");
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            // The pattern is in milliseconds: wait 0, vibrate 500, pause 500,
                            // vibrate 500.
                            mChannel.setVibrationPattern(new long[]{0, 500, 500, 500});
                            mChannel.enableVibration(true);
                            // The channel itself is silent; the tone comes from
                            // playNotificationSound, which onMessageReceived calls after this
                            // method returns.
                            mChannel.setSound(null, new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build());
                            notificationManager.createNotificationChannel(mChannel);

                        }
                        notificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());

                    }
                    else {

                        // A tap opens SplashActivity with noti set to "data", plus the message and
                        // title; CLEAR_TOP clears activities above an existing SplashActivity in
                        // the task.
                        Intent repeating_intent = new Intent(this, SplashActivity.class);
                        repeating_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        repeating_intent.putExtra("noti", "data");
                        repeating_intent.putExtra("message", data.get("message"));
                        repeating_intent.putExtra("title", data.get("title"));
                        // Request code 188 keeps this pending intent apart from the one built with
                        // 88 in the visible branch. Pending intents whose intents differ only in
                        // extras would otherwise be matched as the same one.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 188, repeating_intent, PendingIntent.FLAG_ONE_SHOT);

                        //RemoteView is used here
                        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification);
                        // This fills the custom layout with a fixed count of 1, the title, the
                        // message parsed as HTML, and the time it was posted.
                        expandedView.setTextViewText(R.id.number, "1");
                        expandedView.setTextViewText(R.id.firstLine, data.get("title"));
                        // Html.fromHtml turns markup in the message into styled text; a message
                        // with no markup shows as plain text.
                        expandedView.setTextViewText(R.id.secondLine, Html.fromHtml(data.get("message")));

                        // The "hh:mm a" pattern gives a 12-hour clock with an AM/PM marker, so a
                        // notification posted at 14:05 shows 02:05 PM.
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                        expandedView.setTextViewText(R.id.tv_set_date, currentDateandTime);

                        // Then you need to add this custom view to the notification
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelid)
                                .setCustomBigContentView(expandedView)
                                .setContent(expandedView)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingIntent)


                                // Dismiss Notification
                                .setAutoCancel(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder.setSmallIcon(R.drawable.retailer_logo);
                            builder.setColor(getResources().getColor(R.color.white));
                        } else {
                            builder.setSmallIcon(R.drawable.retailer_logo);
                        }
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Create the NotificationChannel.
                            String CHANNEL_NAME = "My Notifications";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel mChannel = new NotificationChannel(channelid, CHANNEL_NAME, importance);
                            Uri notiSound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");

                            mChannel.setDescription("Channel description");
                            mChannel.enableLights(true);
                            mChannel.setLightColor(Color.RED);
                            mChannel.setVibrationPattern(new long[]{0, 500, 500, 500});
                            mChannel.enableVibration(true);
                            mChannel.setSound(null, new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build());
                            notificationManager.createNotificationChannel(mChannel);

                        }
                        // PRIORITY_MAX on the builder counts only below Android O; from O on, the
                        // channel's IMPORTANCE_HIGH decides how prominently the notification
                        // appears.
                        notificationManager.notify(MESSAGE_NOTIFICATION_ID, builder.build());


                    }
        }
            // when app is visible
            else {
            // Visible app, notification-only message: this matches the hidden case but adds a
            // builder vibration of 500 ms on and 500 ms off. Only devices below Android O use it,
            // because from O the channel controls vibration.
            if (data == null) {

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, channelid)
                                .setVibrate(new long[]{0, 500, 500})
                                .setSmallIcon(R.drawable.retailer_logo)
                                .setContentTitle(notification.getTitle())
                                .setContentText(notification.getBody());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setSmallIcon(R.drawable.retailer_logo);
                    mBuilder.setColor(getResources().getColor(R.color.white));
                } else {
                    mBuilder.setSmallIcon(R.drawable.retailer_logo);
                }


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the NotificationChannel.
                    String CHANNEL_NAME = "My Notifications";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(channelid, CHANNEL_NAME, importance);
                    Uri notiSound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");

                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.setVibrationPattern(new long[]{0, 500, 500, 500});
                    mChannel.enableVibration(true);
                    mChannel.setSound(null, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                    notificationManager.createNotificationChannel(mChannel);

                }
                notificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
            }
            else {

                // Sends the title and message to any receiver registered for
                // "customNotificationReceiver" within this app's process. The system notification
                // is then posted as well.
                Intent messageIntent = new Intent("customNotificationReceiver");
                messageIntent.putExtra("message", data.get("message"));
                messageIntent.putExtra("title", data.get("title"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);



                Intent repeating_intent = new Intent(this, SplashActivity.class);
                repeating_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                repeating_intent.putExtra("noti", "data");
                repeating_intent.putExtra("message", data.get("message"));
                repeating_intent.putExtra("title", data.get("title"));
                // Request code 88 keeps this tap intent separate from the hidden-app one, which
                // uses 188.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 88, repeating_intent, PendingIntent.FLAG_ONE_SHOT);

                //RemoteView is used here
                RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification);
                expandedView.setTextViewText(R.id.number, "1");
                expandedView.setTextViewText(R.id.firstLine, data.get("title"));
                expandedView.setTextViewText(R.id.secondLine, Html.fromHtml(data.get("message")));

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                expandedView.setTextViewText(R.id.tv_set_date, currentDateandTime);

                // Then you need to add this custom view to the notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelid)
                        .setCustomBigContentView(expandedView)
                        .setContent(expandedView)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)


                        // Dismiss Notification
                        .setAutoCancel(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.retailer_logo);
                    builder.setColor(getResources().getColor(R.color.white));
                } else {
                    builder.setSmallIcon(R.drawable.retailer_logo);
                }
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Same channel setup as the other branches, so the channel exists whichever branch
                // happens to run first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 // Create the NotificationChannel.
                    String CHANNEL_NAME = "My Notifications";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(channelid, CHANNEL_NAME, importance);
                     Uri notiSound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");

                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                     mChannel.setVibrationPattern(new long[]{0, 500, 500, 500});
                    mChannel.enableVibration(true);
                    mChannel.setSound(null, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                     notificationManager.createNotificationChannel(mChannel);

            }
                // Replaces any notification already shown under MESSAGE_NOTIFICATION_ID.
                notificationManager.notify(MESSAGE_NOTIFICATION_ID, builder.build());
            }
     }
    }
}
