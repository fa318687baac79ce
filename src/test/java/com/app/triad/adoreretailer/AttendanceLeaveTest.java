/*
 * Robolectric tests drive the attendance and leave screens of MainActivity and read back the
 * backend's "attendance", "leaves" and "competition" lists to check what the app sent. Every test
 * except the offline one starts with open(), which signs in and sets the shared field main that
 * the other helpers read. Attendance tests then feed a GPS fix through locate() before tapping
 * In/Out. mark() ties one tap and its photo to the single record it adds. Leave tests move the
 * pager to its second page and read the leave list through leaves() and row(). The offline test
 * starts from SplashActivity without a connection and never touches main.
 */
package com.app.triad.adoreretailer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.AppliedLeaveViewerFragment;
import com.app.triad.adoreretailer.fragment.ApplyLeaveFragment;
import com.app.triad.adoreretailer.fragment.AttendanceFragment;
import com.app.triad.adoreretailer.fragment.AttendanceLeaveFragment;
import com.app.triad.adoreretailer.fragment.CustomerWalkinFragment;
import com.app.triad.adoreretailer.offline.AttendanceOffline;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttendanceLeaveTest extends AppTest {

    /** The store of the demo user is at 12.9756, 77.6050; Indiranagar is about 4 km east. */
    private static final double[] AT_STORE = {12.9757, 77.6052};
    /**
     * Used by the tests that expect the At store mode to refuse a mark, or the Other mode to
     * accept one.
     */
    private static final double[] INDIRANAGAR = {12.9719, 77.6412};

    /**
     * Set only by open(), so open() must run before attendance(), mark(), leaves(), row() or
     * leavePage() is called.
     */
    private MainActivity main;

    /** Signs in and opens attendance from the toolbar, once the leave page's list has loaded. */
    private void open() throws Exception {
        main = signIn();
        // The toolbar item is clicked through the activity's shadow, so no toolbar view has to be
        // found or laid out first.
        shadowOf(main).clickMenuItem(R.id.action_attendance);
        assertTrue(shown(main) instanceof AttendanceLeaveFragment);
        // The approved count is filled in only once the leave statuses arrive. Waiting for it
        // together with the progress check stops later assertions from reading labels that are
        // still empty.
        waitFor(() -> progressDone() && text(window(main), R.id.view_leave_status_approved_tv).length() > 0);
    }

    /**
     * Returns the first AttendanceFragment the fragment manager holds, or null when none has been
     * added yet.
     */
    private AttendanceFragment attendance() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AttendanceFragment) {
                return (AttendanceFragment) fragment;
            }
        }
        return null;
    }

    /** The phone's GPS reports a place; the screen looks up its address. */
    private void locate(double[] point) throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point[0]);
        location.setLongitude(point[1]);
        // The shadow delivers this fix to whatever listeners the app has registered for location
        // updates.
        shadowOf(locations).simulateLocation(location);
        // addressText is a private field of the fragment and is read by reflection. Until it is
        // non-empty, the address lookup for the fix has not finished, so a tap could act on no
        // address.
        waitFor(() -> !ReflectionHelpers.<String>getField(attendance(), "addressText").isEmpty());
    }

    private boolean cameraOpened() {
        // Peeking leaves the intent queued, so checking for the camera does not consume it.
        ShadowActivity.IntentForResult next = shadowOf(main).peekNextStartedActivityForResult();
        // False when nothing was started, or when the next activity is anything other than an
        // image capture.
        return next != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction());
    }

    /** Taps In/Out with a photo, and gives the mark the backend stored. */
    private JSONObject mark() throws Exception {
        // The count taken before the tap becomes the index of the new record, which relies on the
        // backend appending to the end of its list. For example, with 0 records the new mark is
        // read back at index 0.
        int before = backend.list("attendance").length();
        click(window(main), R.id.in_out_tv);
        // Answers the camera intent the tap started. The mark is sent only after a photo is
        // returned.
        takePhoto(main);
        waitFor(() -> backend.list("attendance").length() > before);
        // Waiting for the progress dialog too lets the button text and the date label settle
        // before the caller checks them.
        waitFor(AppTest::progressDone);
        return backend.list("attendance").getJSONObject(before);
    }

    private RecyclerView leaves() {
        // Laying the activity out first gives the RecyclerView child views, so getChildAt() has
        // rows to return.
        layout(main);
        return main.findViewById(R.id.support_leave_listview);
    }

    private String row(int position, int id) {
        // position counts laid-out child views, which matches the adapter position only while the
        // list starts at its first row.
        return text(leaves().getChildAt(position), id);
    }

    private void leavePage() throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        shown(main);
    }

    /**
     * Marks In at the store, then Out, and checks the record, the labels and the closing summary
     * dialog after each step.
     */
    @Test
    public void marksInAtTheStoreWithAPhotoAndLaterOut() throws Exception {
        open();
        locate(AT_STORE);
        // Before any mark has been made today, the button offers In.
        assertEquals("In", text(window(main), R.id.in_out_tv));
        JSONObject in = mark();
        assertEquals("In", in.getString("status"));
        assertEquals("At store", in.getString("place"));
        // The record holds a link under the backend's /files/ path, so the photo is uploaded
        // before the mark is stored.
        assertTrue(in.getString("image_url").startsWith(backend.url() + "/files/"));
        // The distance to the store in km, then the second address the maps service gives.
        assertTrue(in.getString("dev").matches("0\\.0\\d* / MG Road Metro Station, Mahatma Gandhi Road, Bengaluru 560001"));
        // No walk-ins were entered for yesterday, so the server's check sends the user to the walk-in form.
        assertTrue(shown(main) instanceof CustomerWalkinFragment);
        // Going back leaves the walk-in form and returns to the attendance screen, where the
        // button now offers Out.
        main.onBackPressed();
        assertEquals("Out", text(window(main), R.id.in_out_tv));
        // The label needs two-digit hours and minutes, today's MainActivity.currentDate and the
        // mode name.
        assertTrue(text(window(main), R.id.date).matches("Last In at \\d\\d:\\d\\d on " + MainActivity.currentDate + ", using mode At store"));

        JSONObject out = mark();
        assertEquals("Out", out.getString("status"));
        assertEquals("In", text(window(main), R.id.in_out_tv));
        assertTrue(text(window(main), R.id.date).startsWith("Last Out at "));
        // After Out, a dialog fragment tagged "Msg" is shown. Its heading joins the two stored
        // times, so it must match the backend's time strings exactly.
        DialogFragment message = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Msg");
        assertEquals("In at " + in.getString("time") + ", Out at " + out.getString("time") + " today (At store)",
                ((TextView) message.getDialog().findViewById(R.id.heading)).getText().toString());
    }

    /**
     * Out is accepted once the three earlier weeks are stored on the backend and this week is
     * entered through the competition form.
     */
    @Test
    public void outIsMarkedOnceTheCompetitionWeeksAreEntered() throws Exception {
        open();
        locate(AT_STORE);
        mark();
        // The three weeks before this one were entered earlier; this week's entry goes in through the app.
        Calendar monday = Calendar.getInstance(Locale.UK);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        for (int week = 1; week <= 3; week++) {
            monday.add(Calendar.DAY_OF_MONTH, -7);
            backend.list("competition").put(new JSONObject("{store_id:ST101,uniquecode:ADR1001,week:'',chromecast:'1',speaker_home:'1',"
                    + "speaker_mini:'1',smart_tv:'1',internet_enabled_smps:'1'}").put("date", format("yyyy-MM-dd", monday)));
        }
        click(window(main), R.id.navigation_menu);
        click(window(main), R.id.competition);
        click(window(main), R.id.add_walkin_cardview);
        Spinner weeks = main.findViewById(R.id.week_spinner);
        // The week spinner is filled asynchronously. Waiting for all 5 entries avoids selecting a
        // position that does not exist yet.
        waitFor(() -> weeks.getCount() == 5);
        weeks.setSelection(1);
        for (int id : new int[]{R.id.et_tablet, R.id.et_speaker, R.id.et_chromecast, R.id.et_smps, R.id.et_smarttv}) {
            type(window(main), id, "2");
        }
        click(window(main), R.id.button_submit_walkin);
        waitFor(() -> "Competition data saved".equals(toast()));
        // After the save, the stored COMPETITION preference reads "0", and the Out mark that
        // follows is accepted.
        assertEquals("0", PreferenceConfigration.getPreference("COMPETITION"));

        click(window(main), R.id.navigation_attendance);
        // The fix is given again so that the attendance screen has an address before the tap.
        locate(AT_STORE);
        assertEquals("Out", text(window(main), R.id.in_out_tv));
        assertEquals("Out", mark().getString("status"));
    }

    /**
     * A second In on the same day is answered from the server's record: the button flips to Out
     * and no new record is stored.
     */
    @Test
    public void aSecondInOnTheSameDayIsAnsweredWithTheDaysState() throws Exception {
        open();
        locate(AT_STORE);
        mark();
        // The same user on another phone, which has no record of today's In.
        PreferenceConfigration.setPreference("attendDate", "");
        PreferenceConfigration.setPreference("attendanceStatus", "");
        click(window(main), R.id.navigation_attendance);
        locate(AT_STORE);
        assertEquals("In", text(window(main), R.id.in_out_tv));
        click(window(main), R.id.in_out_tv);
        takePhoto(main);
        // The button turns to Out from the server's answer, not from a stored mark. That is why
        // this waits on the label and not on the record count.
        waitFor(() -> text(window(main), R.id.in_out_tv).equals("Out"));
        assertTrue(toast().startsWith("Attendance In is already marked at "));
        // Still only the first In is stored.
        assertEquals(1, backend.list("attendance").length());
    }

    /**
     * Week off disables In/Out, refuses an empty message, and stores a record with no photo.
     */
    @Test
    public void weekOffNeedsAMessageAndNoPhoto() throws Exception {
        open();
        locate(AT_STORE);
        click(window(main), R.id.weekoff_ll);
        assertFalse(main.findViewById(R.id.in_out_tv).isEnabled());
        click(window(main), R.id.weekoffBtn);
        assertEquals("type your Message", toast());
        type(window(main), R.id.weekoffedit, "Weekly off, Tuesday");
        click(window(main), R.id.weekoffBtn);
        waitFor(() -> backend.list("attendance").length() == 1);
        JSONObject off = backend.list("attendance").getJSONObject(0);
        assertEquals("Week off", off.getString("place"));
        assertEquals("Weekly off, Tuesday", off.getString("msg"));
        // An empty image_url shows that no upload happened for this mode.
        assertEquals("", off.getString("image_url"));
        waitFor(() -> text(window(main), R.id.date).equals("Marked Week off on " + MainActivity.currentDate));
        assertFalse(cameraOpened());
    }

    /**
     * Other mode refuses to open the camera without a message, and accepts a mark from 4 km away
     * once one is typed.
     */
    @Test
    public void otherNeedsAMessage() throws Exception {
        open();
        locate(INDIRANAGAR);
        click(window(main), R.id.other_ll);
        click(window(main), R.id.in_out_tv);
        assertEquals("Type your message", toast());
        assertFalse(cameraOpened());
        type(window(main), R.id.weekoffedit, "Store visit with the area manager");
        // mark() succeeds here although the point is far from the store, so the distance check
        // does not apply to Other.
        JSONObject in = mark();
        assertEquals("Other", in.getString("place"));
        assertEquals("Store visit with the area manager", in.getString("msg"));
    }

    /**
     * At store mode refuses a mark from 4 km away before the camera opens, and the location
     * settings result then drives the checkboxes and the update listeners.
     */
    @Test
    public void markingAtTheStoreFromFarAwayIsRefused() throws Exception {
        open();
        locate(INDIRANAGAR);
        click(window(main), R.id.in_out_tv);
        assertEquals("You are not at store", toast());
        assertFalse(cameraOpened());
        // A refused tap stores nothing.
        assertEquals(0, backend.list("attendance").length());
        // Turning down the phone's location settings dialog clears the location ticks.
        shadowOf(main).callOnActivityResult(199, Activity.RESULT_CANCELED, null);
        assertFalse(((CheckBox) main.findViewById(R.id.locationCheckBox)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.markCheckBox)).isChecked());
        // Accepting it later starts the updates again, in place of the ones before.
        shadowOf(main).callOnActivityResult(199, Activity.RESULT_OK, null);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }

    /**
     * Draws the whole window into a 480 by 1600 bitmap with the loaded rows. The test passes as
     * long as drawing throws nothing.
     */
    @Test
    public void leaveTabWithItsLeavesLoadedIsDrawn() throws Exception {
        open();
        leavePage();
        assertTrue(leaves().getAdapter().getItemCount() > 0);
        window(main).draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Applies for one full day and one multi-day range, then checks the pending count and the
     * order of the list.
     */
    @Test
    public void appliesForAFullDayAndForMultipleDaysAndSeesThemPending() throws Exception {
        open();
        leavePage();
        assertEquals("Pending  : 0", text(window(main), R.id.view_leave_status_pending_tv));
        // The full day is 2 days ahead, and the range runs from 5 to 7 days ahead, so the two
        // never overlap.
        Calendar day = daysFromToday(2), from = daysFromToday(5), to = daysFromToday(7);

        click(window(main), R.id.support_leave_apply_ll);
        assertTrue(shown(main) instanceof ApplyLeaveFragment);
        click(window(main), R.id.leave_apply_fromdate_img);
        pickDate(day);
        type(window(main), R.id.leave_apply_description_et, "Sister's wedding");
        click(window(main), R.id.leave_apply_submit_button);
        waitFor(() -> shown(main) instanceof AttendanceLeaveFragment);
        // A full-day leave is reported with the same date as both its start and its end.
        assertEquals("Leave applied from " + format("yyyy-MM-dd", day) + " to " + format("yyyy-MM-dd", day), toast());

        click(window(main), R.id.support_leave_apply_ll);
        click(window(main), R.id.multiple_days_ll);
        click(window(main), R.id.leave_apply_fromdate_img);
        pickDate(from);
        click(window(main), R.id.leave_apply_todate_img);
        pickDate(to);
        type(window(main), R.id.leave_apply_description_et, "Trip home");
        click(window(main), R.id.leave_apply_submit_button);
        waitFor(() -> shown(main) instanceof AttendanceLeaveFragment);

        JSONArray stored = backend.list("leaves");
        // The multi-day leave was applied last, so it is the last stored entry.
        JSONObject multiple = stored.getJSONObject(stored.length() - 1);
        assertEquals("Multiple Days", multiple.getString("leave_type"));
        assertEquals(format("yyyy-MM-dd", to), multiple.getString("leave_to"));

        // Leaving the pager and coming back reloads the counts, which now include both new leaves.
        click(window(main), R.id.navigation_attendance);
        waitFor(() -> text(window(main), R.id.view_leave_status_pending_tv).equals("Pending  : 2"));
        leavePage();
        // The 3 leaves the backend starts with plus the 2 new ones make 5.
        assertEquals(5, leaves().getAdapter().getItemCount());
        // The newest leave comes first: the range is row 0 and the full day is row 1.
        assertEquals(format("yyyy-MM-dd", from) + " to " + format("yyyy-MM-dd", to), row(0, R.id.leave_row_dates));
        assertEquals("Pending", row(0, R.id.leave_row_status));
        assertEquals(format("yyyy-MM-dd", day), row(1, R.id.leave_row_dates));
        assertEquals("Full Day", row(1, R.id.leave_row_type));
    }

    /**
     * A to-date before the from-date is rejected, and the empty to-date then blocks the submit.
     */
    @Test
    public void aToDateBeforeTheFromDateIsRefused() throws Exception {
        open();
        leavePage();
        click(window(main), R.id.support_leave_apply_ll);
        click(window(main), R.id.multiple_days_ll);
        click(window(main), R.id.leave_apply_fromdate_img);
        pickDate(daysFromToday(4));
        click(window(main), R.id.leave_apply_todate_img);
        Calendar earlier = daysFromToday(3);
        // The dialog's listener is called directly with the earlier day. This passes that day in
        // without going through pickDate().
        ShadowDatePickerDialog picker = shadowOf((DatePickerDialog) ShadowDialog.getLatestDialog());
        // Calendar.MONTH is zero-based, like the month argument of onDateSet, so it is passed on
        // unchanged.
        picker.getOnDateSetListenerCallback().onDateSet(null, earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH));
        assertEquals("Invalid date selected", toast());
        assertEquals("", text(window(main), R.id.leave_apply_todate_et));
        type(window(main), R.id.leave_apply_description_et, "Trip home");
        click(window(main), R.id.leave_apply_submit_button);
        assertEquals("Please select to date", toast());
        // Only the 3 leaves the backend started with remain.
        assertEquals(3, backend.list("leaves").length());
    }

    @Test
    public void opensAnAppliedLeave() throws Exception {
        open();
        leavePage();
        // Row 2 is the accepted leave, and tapping it opens the viewer.
        assertEquals("Accepted", row(2, R.id.leave_row_status));
        tap(leaves(), 2);
        assertTrue(shown(main) instanceof AppliedLeaveViewerFragment);
        assertEquals("Leave Id : 1", text(window(main), R.id.applied_leave_id));
        // The viewer writes both ends as day, short month and two-digit year.
        assertEquals("From 02 Oct, 26 to 02 Oct, 26", text(window(main), R.id.applied_leave_dates));
        assertEquals("Day Type : Full Day", text(window(main), R.id.applied_leave_type));
        assertEquals("Reason : Family function", text(window(main), R.id.applied_leave_reason));
    }

    /**
     * Selecting a status narrows the list. A rejected leave answers a tap with a toast instead of
     * opening the viewer.
     */
    @Test
    public void filtersTheLeaveListByStatus() throws Exception {
        open();
        leavePage();
        assertEquals("Approved  : 1", text(window(main), R.id.view_leave_status_approved_tv));
        assertEquals("Cancelled : 1", text(window(main), R.id.view_leave_status_cancel_tv));
        assertEquals("Rejected : 1", text(window(main), R.id.view_leave_status_reject_tv));
        Spinner status = main.findViewById(R.id.support_leave_status_spinner);
        // The spinner holds 4 entries, and position 3 is Rejected.
        assertEquals(4, status.getCount());
        selectAt(status, 3);
        assertEquals("Rejected", status.getSelectedItem());
        assertEquals(1, leaves().getAdapter().getItemCount());
        assertEquals("Travel to hometown", row(0, R.id.leave_row_reason));
        tap(leaves(), 0);
        assertEquals("Leave is Rejected", toast());
        // Position 0 brings back all 3 leaves.
        selectAt(status, 0);
        assertEquals(3, leaves().getAdapter().getItemCount());
    }

    /**
     * With a saved login and no connection, the splash screen's attendance button opens a screen
     * that records In and Out on the phone only.
     */
    @Test
    public void offlineAttendanceIsRecordedOnThePhone() throws Exception {
        saveLogin("demo", "demo123");
        // Cut off after the login is saved, so the splash screen has credentials but no network.
        disconnect();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.attendance).performClick();
        AttendanceOffline offline = next(splash, AttendanceOffline.class);
        TextView records = offline.findViewById(R.id.offline_attendance_records);
        TextView inOut = offline.findViewById(R.id.offline_attendance_in_out);
        assertEquals("In", inOut.getText().toString());
        inOut.performClick();
        assertEquals("Attendance In recorded on this phone", toast());
        // The button alternates, so the second click records an Out.
        assertEquals("Out", inOut.getText().toString());
        inOut.performClick();
        String[] lines = records.getText().toString().split("\n");
        assertEquals(2, lines.length);
        // The first line starts with the In and today's date in "dd MMM yyyy" form.
        assertTrue(lines[0].startsWith("In at " + format("dd MMM yyyy", Calendar.getInstance())));
        assertTrue(lines[1].startsWith("Out at "));
        // Kept on the phone: the screen opened again shows them.
        AttendanceOffline again = Robolectric.buildActivity(AttendanceOffline.class).setup().get();
        // A fresh AttendanceOffline shows exactly the text of the first screen's records.
        assertEquals(records.getText().toString(), ((TextView) again.findViewById(R.id.offline_attendance_records)).getText().toString());
        // Nothing recorded offline reached the backend.
        assertEquals(0, backend.list("attendance").length());
    }
}
