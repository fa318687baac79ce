/*
 * Turns a scheduled alarm into a reminder notification for calling a lead, but only when the
 * intent carries a non-empty phone number; otherwise just the toast appears. The notification gets
 * two actions. Call opens the dialer on that number directly. Snooze broadcasts to
 * AlarmActionReceiver with the number, name and the notification's id, so that receiver can
 * dismiss this notification and reschedule this receiver.
 */
package com.app.triad.adoreretailer.recievers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.app.triad.adoreretailer.R;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Alarm received!", Toast.LENGTH_LONG).show();

        String name = null;
        String phoneNo = intent.getStringExtra("phoneno");
        name = intent.getStringExtra("name");

        if (phoneNo != null && !phoneNo.isEmpty()) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.arms_icon_logo)
                    .setContentTitle("Amazon KRE")
                    .setContentText("Call up "+name +" your lead, hope you will close it.\nAll the best.")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131820544"))
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent dialIntent = new Intent("android.intent.action.DIAL");
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialIntent.setData(Uri.parse("tel:" + phoneNo));

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 2345,
                    dialIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.addAction(R.drawable.small_phone, "Call", pendingIntent);

            // The value, from 0 to 8999, is both the notification id and the snooze request code,
            // so separate notifications normally get separate snooze intents carrying their own
            // id; a repeated draw would replace the earlier notification.
            int id = new Random().nextInt(9000);

            Intent broadcastIntent = new Intent(context, AlarmActionReceiver.class);
            broadcastIntent.setAction("AmazonSnooze");
            broadcastIntent.putExtra("phoneno", phoneNo);
            broadcastIntent.putExtra("name", name);
            broadcastIntent.putExtra("id", id);
            // FLAG_ONE_SHOT lets this snooze intent be sent only once.
            PendingIntent pp = PendingIntent.getBroadcast(context, id, broadcastIntent, PendingIntent.FLAG_ONE_SHOT);

            builder.addAction(R.drawable.small_alarm, "Snooze", pp);

            notificationManager.notify(id, builder.build());
        }
    }
}
