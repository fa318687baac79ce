/*
 * Robolectric tests cover leads, call reminders, walk-ins and competition entries. They open
 * MainActivity screens through the menu and read back the backend's "leads", "walkins" and
 * "competition" lists. CallLogProvider is registered under the call log authority, so a lead's
 * call history query returns fixed rows. The reminder tests follow the alarm the app schedules
 * through AlarmManager into AlarmReceiver and the notification it posts. fillCounts() and slices()
 * are shared by the tests below them.
 */
package com.app.triad.adoreretailer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.CompetitionAddFragment;
import com.app.triad.adoreretailer.fragment.CompetitionListFragment;
import com.app.triad.adoreretailer.fragment.CustomerCreateLeadSubmitFragment;
import com.app.triad.adoreretailer.fragment.CustomerFragment;
import com.app.triad.adoreretailer.fragment.CustomerViewLeadFragment;
import com.app.triad.adoreretailer.fragment.CustomerWalkinFragment;
import com.app.triad.adoreretailer.fragment.CustomerWalkinListFragment;
import com.app.triad.adoreretailer.models.WalkInModel;
import com.app.triad.adoreretailer.recievers.AlarmReceiver;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomersTest extends AppTest {

    /** The phone's call log as the host would hold it: calls to a lead and to someone else. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the number, date, duration and type columns are offered, in that order,
            // whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE});
            // Both calls share one timestamp. Durations are strings of seconds, and the screen
            // shows them with "sec" appended.
            Object[][] calls = {{"+919811112222", 1765000000000L, "95", CallLog.Calls.OUTGOING_TYPE}, {"9899990000", 1765000000000L, "20", CallLog.Calls.INCOMING_TYPE}};
            for (Object[] call : calls) {
                // Only the "NUMBER LIKE ?" selection matches anything. A call is kept when its
                // number ends with args[0] minus its first character. For example, an argument
                // whose remainder is 9811112222 keeps only the +919811112222 call. Any other
                // selection gives an empty cursor.
                if (selection.equals(CallLog.Calls.NUMBER + " LIKE ?") && call[0].toString().endsWith(args[0].substring(1))) {
                    cursor.addRow(call);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Counts the entries in the pie chart's data set. The create test uses it to see a slice
     * appear for the new status.
     */
    private static int slices(MainActivity main) {
        PieDataSet slices = ((PieChart) main.findViewById(R.id.chart_pie)).getData().getDataSet();
        return slices.getValues().size();
    }

    /**
     * Loads the lead counts and chart, then opens the first lead with only its own call from the
     * call log.
     */
    @Test
    public void leadsShowCountsAndChartAndOpenOneWithItsCalls() throws Exception {
        // The permission is granted and the provider registered before the screen opens, so the
        // call log query can run and find rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
        MainActivity main = openMenu(R.id.leads);
        assertTrue(shown(main) instanceof CustomerFragment);
        waitFor(() -> text(window(main), R.id.view_lead_status_hot_tv).equals("Hot : \t1"));
        assertEquals("Warm : \t1", text(window(main), R.id.view_lead_status_warm_tv));
        assertEquals("Cold : \t0", text(window(main), R.id.view_lead_status_cold_tv));
        PieDataSet slices = ((PieChart) main.findViewById(R.id.chart_pie)).getData().getDataSet();
        assertEquals("Hot", slices.getValues().get(0).getLabel());
        assertEquals("Warm", slices.getValues().get(1).getLabel());
        // The status spinner holds 6 entries.
        assertEquals(6, ((Spinner) main.findViewById(R.id.lead_status_spinner)).getCount());

        layout(main);
        RecyclerView leads = main.findViewById(R.id.view_lead_attached_listview);
        // The backend starts with 3 leads, and row 0 is the lead whose number matches the first
        // call.
        assertEquals(3, leads.getAdapter().getItemCount());
        tap(leads, 0);
        assertTrue(shown(main) instanceof CustomerViewLeadFragment);
        assertEquals("Ravi Kumar", text(window(main), R.id.lead_name));
        assertEquals("9811112222", text(window(main), R.id.lead_mobile));
        assertEquals("2026-12-20 11:30", text(window(main), R.id.lead_call));
        ListView calls = main.findViewById(R.id.call_logs_listview);
        // Only one of the two calls matches this lead's number.
        assertEquals(1, calls.getAdapter().getCount());
        View call = row(calls, 0);
        assertEquals("+919811112222", text(call, R.id.phoneNumber));
        assertEquals("Outgoing", text(call, R.id.callType));
        assertEquals("95sec", text(call, R.id.callDuration));
    }

    /**
     * A new Cold lead raises the Cold count, adds a chart slice and a list row, and schedules a
     * reminder alarm at the chosen date and time.
     */
    @Test
    public void createdLeadIsListedAndGetsACallReminder() throws Exception {
        MainActivity main = openMenu(R.id.leads);
        waitFor(() -> text(window(main), R.id.view_lead_status_hot_tv).equals("Hot : \t1"));
        main.findViewById(R.id.create_lead_cardview).performClick();
        assertTrue(shown(main) instanceof CustomerCreateLeadSubmitFragment);
        main.findViewById(R.id.button_submit_lead).performClick();
        // Submitting an empty form stops at the first check, the customer name.
        assertEquals("Enter customer name", toast());

        type(window(main), R.id.et_customer_name, "Lata Menon");
        type(window(main), R.id.et_customer_mobile, "9877776666");
        ((Spinner) main.findViewById(R.id.lead_status_spinner)).setSelection(3);
        ((Spinner) main.findViewById(R.id.product_spinner)).setSelection(1);
        type(window(main), R.id.et_model, "Speaker Mini");
        main.findViewById(R.id.tv_date_of_call).performClick();
        Calendar call = daysFromToday(1);
        pickDate(call);
        main.findViewById(R.id.tv_time_of_call).performClick();
        // The time dialog is set and confirmed by its positive button. Idling the looper lets the
        // chosen time reach the label.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(16, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("16:45", text(window(main), R.id.tv_time_of_call));
        main.findViewById(R.id.button_submit_lead).performClick();

        waitFor(() -> shown(main) instanceof CustomerFragment && text(window(main), R.id.view_lead_status_cold_tv).equals("Cold : \t1"));
        assertEquals(3, slices(main));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.view_lead_attached_listview)).getAdapter().getItemCount());
        // Index 3 follows the 3 leads the backend starts with.
        JSONObject lead = backend.list("leads").getJSONObject(3);
        assertEquals("Cold", lead.getString("status"));
        // Product spinner position 1 is stored as this category.
        assertEquals("Smart Speaker", lead.getString("product_category"));
        assertEquals(format("yyyy-MM-dd", call), lead.getString("date_of_call"));

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
        // The expected trigger is the picked day at 16:45:00. MILLISECOND is left as it was, so
        // both sides are compared in whole seconds.
        call.set(Calendar.HOUR_OF_DAY, 16);
        call.set(Calendar.MINUTE, 45);
        call.set(Calendar.SECOND, 0);
        assertEquals(call.getTimeInMillis() / 1000, reminder.triggerAtTime / 1000);
        // The pending intent's saved intent goes to AlarmReceiver and carries the lead's number.
        Intent alarm = shadowOf(reminder.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals("9877776666", alarm.getStringExtra("phoneno"));
        // The alarm goes off: the reminder plays the raw resource "reminder".
        reminder.operation.send();
        ShadowLooper.idleMainLooper();
        Uri sound = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).sound;
        // The sound URI's authority is the app package, and its last segment is a resource id.
        assertEquals(main.getPackageName(), sound.getAuthority());
        int id = Integer.parseInt(sound.getLastPathSegment());
        // The id is turned back into its type and entry names to check which resource it is.
        assertEquals("raw/reminder", main.getResources().getResourceTypeName(id) + "/" + main.getResources().getResourceEntryName(id));
    }

    /**
     * Sends the reminder broadcast straight to AlarmReceiver without scheduling an alarm first.
     */
    @Test
    public void callReminderNotifiesWithCallAndSnoozeAndSnoozeRemindsAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("phoneno", "9811112222").putExtra("name", "Ravi Kumar"));
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and its text carries the lead's name.
        assertEquals(1, shadowOf(notifications).size());
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shadowOf(reminder).getContentText().toString().contains("Ravi Kumar"));
        assertEquals("Call", reminder.actions[0].title.toString());
        assertEquals("Snooze", reminder.actions[1].title.toString());
        // The first action opens the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(reminder.actions[0].actionIntent).getSavedIntent().getAction());

        // Sending the Snooze action removes the notification and schedules a new alarm.
        reminder.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm snooze = shadowOf(alarms).getNextScheduledAlarm();
        // The new alarm must fall within one minute of ten minutes from now: |trigger − now −
        // 600000| < 60000 ms.
        assertTrue(Math.abs(snooze.triggerAtTime - System.currentTimeMillis() - 10 * 60 * 1000) < 60 * 1000);
        Intent again = shadowOf(snooze.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), again.getComponent().getClassName());
        // The snoozed alarm goes back to AlarmReceiver with the same number, so the reminder can
        // repeat.
        assertEquals("9811112222", again.getStringExtra("phoneno"));
    }

    /**
     * A walk-in count entered for yesterday is saved and then appears in the walk-in list.
     */
    @Test
    public void walkInCountForADateIsListed() throws Exception {
        MainActivity main = openMenu(R.id.walkin);
        assertTrue(shown(main) instanceof CustomerWalkinListFragment);
        ListView walkins = main.findViewById(R.id.walkin_listview);
        // The list starts with 2 walk-ins from the backend.
        waitFor(() -> walkins.getAdapter() != null && walkins.getAdapter().getCount() == 2);

        main.findViewById(R.id.add_walkin_cardview).performClick();
        assertTrue(shown(main) instanceof CustomerWalkinFragment);
        main.findViewById(R.id.tv_set_date_walkin).performClick();
        shown(main);
        Calendar yesterday = daysFromToday(-1);
        pickDate(yesterday);
        assertEquals(format("yyyy-MM-dd", yesterday), text(window(main), R.id.tv_set_date_walkin));
        type(window(main), R.id.et_walkin, "7");
        main.findViewById(R.id.button_submit_walkin).performClick();
        // The toast names the date in yyyy-MM-dd form.
        waitFor(() -> ("Walk-ins of " + format("yyyy-MM-dd", yesterday) + " saved").equals(toast()));
        waitFor(() -> shown(main) instanceof CustomerWalkinListFragment);
        // The list reloads asynchronously. This passes as soon as any row matches yesterday's
        // date, the count 7 and the area name.
        waitFor(() -> {
            for (int i = 0; i < walkins.getAdapter().getCount(); i++) {
                WalkInModel row = (WalkInModel) walkins.getAdapter().getItem(i);
                if (row.getOn_date().equals(format("yyyy-MM-dd", yesterday)) && row.getWalkin().equals("7") && row.getAre_name().equals("Asha Rao")) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The walk-in form refuses a missing date, today's date before the evening, and an empty
     * count.
     */
    @Test
    public void walkInFormRefusesTodayBeforeTheEveningAndEmptyFields() throws Exception {
        MainActivity main = openMenu(R.id.walkin);
        main.findViewById(R.id.add_walkin_cardview).performClick();
        shown(main);
        main.findViewById(R.id.button_submit_walkin).performClick();
        assertEquals("Choose Date", toast());
        shown(main);

        Calendar today = daysFromToday(0);
        // The Time preference is the date immediately followed by a clock time. At 10:00 today is
        // refused, and at 19:00 it is accepted.
        PreferenceConfigration.setPreference("Time", format("yyyy-MM-dd", today) + "10:00:00");
        pickDate(today);
        assertEquals("Kindly update your current date walkins data at the end of the day.", toast());
        // The refused date is cleared from the label.
        assertEquals("", text(window(main), R.id.tv_set_date_walkin));

        PreferenceConfigration.setPreference("Time", format("yyyy-MM-dd", today) + "19:00:00");
        main.findViewById(R.id.tv_set_date_walkin).performClick();
        shown(main);
        pickDate(today);
        assertEquals(format("yyyy-MM-dd", today), text(window(main), R.id.tv_set_date_walkin));
        main.findViewById(R.id.button_submit_walkin).performClick();
        assertEquals("Enter number of walkIns", toast());
        // No walk-in was stored: the 2 the backend started with remain.
        assertEquals(2, backend.list("walkins").length());
    }

    /**
     * Adds one competition entry by week and one by date, and checks what is stored for each.
     */
    @Test
    public void competitionEntryForAWeekOrADateIsListed() throws Exception {
        MainActivity main = openMenu(R.id.competition);
        assertTrue(shown(main) instanceof CompetitionListFragment);
        ListView entries = main.findViewById(R.id.walkin_listview);
        // The list starts with the single entry the backend holds.
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);

        main.findViewById(R.id.add_walkin_cardview).performClick();
        assertTrue(shown(main) instanceof CompetitionAddFragment);
        Spinner weeks = main.findViewById(R.id.week_spinner);
        waitFor(() -> weeks.getCount() == 5);
        selectAt(weeks, 1);
        String week = text(window(main), R.id.selectedDate);
        // Position 1 of the week spinner shows a label beginning "Week ".
        assertTrue(week.startsWith("Week "));
        fillCounts(main);
        main.findViewById(R.id.button_submit_walkin).performClick();
        waitFor(() -> shown(main) instanceof CompetitionListFragment && entries.getAdapter() != null && entries.getAdapter().getCount() == 2);
        JSONArray stored = backend.list("competition");
        assertEquals(week, stored.getJSONObject(1).getString("week"));
        // Locale.UK starts the week on Monday, so this is the Monday of the current week, the date
        // expected for a week entry.
        Calendar monday = Calendar.getInstance(Locale.UK);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        assertEquals(format("yyyy-MM-dd", monday), stored.getJSONObject(1).getString("date"));

        main.findViewById(R.id.add_walkin_cardview).performClick();
        shown(main);
        main.findViewById(R.id.tv_set_date).performClick();
        Calendar day = daysFromToday(-2);
        pickDate(day);
        // The label shows dd-MM-yyyy, while the stored date below uses yyyy-MM-dd.
        assertEquals(format("dd-MM-yyyy", day), text(window(main), R.id.selectedDate));
        fillCounts(main);
        main.findViewById(R.id.button_submit_walkin).performClick();
        waitFor(() -> shown(main) instanceof CompetitionListFragment && entries.getAdapter() != null && entries.getAdapter().getCount() == 3);
        // Index 2 is the entry added by date, after the one from the backend and the week entry.
        assertEquals(format("yyyy-MM-dd", day), backend.list("competition").getJSONObject(2).getString("date"));
        assertEquals("4", backend.list("competition").getJSONObject(2).getString("internet_enabled_smps"));
    }

    /**
     * Each field gets a different number, 1 to 5, so a stored value shows which input it came
     * from. For example, internet_enabled_smps is stored as 4 from et_smps.
     */
    private static void fillCounts(MainActivity main) {
        type(window(main), R.id.et_tablet, "1");
        type(window(main), R.id.et_speaker, "2");
        type(window(main), R.id.et_chromecast, "3");
        type(window(main), R.id.et_smps, "4");
        type(window(main), R.id.et_smarttv, "5");
    }

    /**
     * The competition form refuses a submit with no date, then one with only the first count
     * filled, and stores nothing.
     */
    @Test
    public void competitionFormRefusesWithoutDateOrCounts() throws Exception {
        MainActivity main = openMenu(R.id.competition);
        main.findViewById(R.id.add_walkin_cardview).performClick();
        shown(main);
        main.findViewById(R.id.button_submit_walkin).performClick();
        assertEquals("Select date  !", toast());
        main.findViewById(R.id.iv_set_date).performClick();
        pickDate(daysFromToday(0));
        type(window(main), R.id.et_tablet, "1");
        main.findViewById(R.id.button_submit_walkin).performClick();
        // With the date set and only et_tablet filled, the next check to fail is Speaker Home.
        assertEquals("Enter number of Speaker Home", toast());
        // Only the backend's original entry remains.
        assertEquals(1, backend.list("competition").length());
    }
}
