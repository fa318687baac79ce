/*
 * Handles the two buttons of the reminder notification built by AlarmReceiver: the incoming
 * intent's action picks the branch, and its extras carry the number, name and notification id.
 * Either way the notification is removed first. The call action then opens a dialer chooser, while
 * the snooze action schedules AlarmReceiver again ten minutes later with the same number and name.
 */
package com.app.triad.adoreretailer.recievers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Calendar;

public class AlarmActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNo;
        int  id;
        String action = intent.getAction();
        phoneNo = intent.getStringExtra("phoneno");
        String name = intent.getStringExtra("name");
        id = intent.getIntExtra("id", 0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id extra defaults to 0, so only a notification posted with id 0 would be
        // removed in that case.
        notificationManager.cancel(id);

        if(action.equals("AmazonCall")){
            Intent dialIntent = new Intent("android.intent.action.DIAL");
            dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialIntent.setData(Uri.parse("tel:" + phoneNo));
            Intent chooser = Intent.createChooser(dialIntent, "Select an app");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(chooser);
            Toast.makeText(context, action+" "+phoneNo, Toast.LENGTH_LONG).show();
        }
        else if(action.equals("AmazonSnooze")){
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            // Example: a snooze pressed at 9:52 sets the alarm for 10:02.
            calendar.add(Calendar.MINUTE, 10);

            Intent alarm = new Intent(context, AlarmReceiver.class);
            alarm.putExtra("phoneno", phoneNo);
            alarm.putExtra("name", name);

            // With the fixed request code 55555 and FLAG_CANCEL_CURRENT, the intents differ only
            // in extras and so match, and a newer snooze cancels the pending intent of any older
            // one still waiting.
            PendingIntent recurringAlarm = PendingIntent.getBroadcast(
                    context.getApplicationContext(), 55555,
                    alarm, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), recurringAlarm);
            Toast.makeText(context, "Snooze added !"+calendar.getTime(), Toast.LENGTH_LONG).show();
        }
    }
}
