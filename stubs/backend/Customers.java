/*
 * Part of the backend stand-in (see Backend): the store's customer leads, daily walk-in counts and
 * competition unit counts, and the weeks a competition entry can be made for.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class Customers {

    static final String[] LEAD_KEYS = {"lead_id", "customer_name", "customer_mobile", "customer_email", "status", "date",
            "date_of_call", "time_of_call", "model", "product_category", "sales_loss_reason", "sales_loss"};
    static final String[] COMPETITION_KEYS = {"chromecast", "speaker_home", "speaker_mini", "smart_tv", "internet_enabled_smps"};

    static void register(final Backend backend) {
        backend.route("/api/retailer/lead/view", request -> leads(backend, request, request.get("activity_code")));
        backend.route("/api/retailer/lead/create", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            if (request.get("customer_name").trim().isEmpty() || !request.get("customer_mobile").matches("[0-9]{10}")) {
                return Backend.reply("0", "Customer name and a 10 digit mobile are required");
            }
            if (!backend.list("lead_statuses").toString().contains("\"" + request.get("status") + "\"")) {
                return Backend.reply("0", "Unknown lead status");
            }
            String leadId = "" + (backend.list("leads").length() + 1);
            JSONObject lead = new JSONObject().put("lead_id", leadId).put("store_id", user.getString("store_id"))
                    .put("uniquecode", user.getString("uniquecode")).put("activity_id", request.json.isNull("activity_id") ? "" : request.get("activity_id"))
                    .put("date", Backend.today()).put("sales_loss", "").put("sales_loss_reason", "");
            for (String key : new String[]{"customer_name", "customer_mobile", "customer_email", "status", "date_of_call",
                    "time_of_call", "model", "product_category"}) {
                lead.put(key, request.get(key));
            }
            backend.list("leads").put(lead);
            return Backend.reply("2", "Lead created").put("lead_id", leadId);
        });
        backend.route("/api/retailer/walkin/walkin_list", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject walkin : newestFirst(storeEntries(backend, "walkins", user), "on_date")) {
                rows.put(new JSONObject().put("are_name", walkin.getString("are_name"))
                        .put("walkin", walkin.getString("walkin")).put("on_date", walkin.getString("on_date")));
            }
            if (rows.length() == 0) {
                return Backend.reply("2", "No walk-ins").put("data", "No walk-in entries yet");
            }
            return Backend.reply("1", "Walk-ins").put("data", rows);
        });
        backend.route("/api/retailer/walkin/walkin_form", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            String date = request.get("selecteddate");
            if (!request.get("walkin").matches("[0-9]+")) {
                return Backend.reply("0", "Enter the number of walk-ins");
            }
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(Backend.today()) > 0) {
                return Backend.reply("0", "Choose a date up to today");
            }
            // One count per person and date: a second entry for the date replaces the first.
            JSONObject walkin = null;
            for (JSONObject entry : storeEntries(backend, "walkins", user)) {
                if (entry.getString("uniquecode").equals(user.getString("uniquecode")) && entry.getString("on_date").equals(date)) {
                    walkin = entry;
                }
            }
            if (walkin == null) {
                walkin = new JSONObject().put("store_id", user.getString("store_id")).put("uniquecode", user.getString("uniquecode"))
                        .put("are_name", user.getString("name")).put("on_date", date);
                backend.list("walkins").put(walkin);
            }
            walkin.put("walkin", request.get("walkin"));
            return Backend.reply("2", "Saved").put("data", "Walk-ins of " + date + " saved");
        });
        backend.route("/api/retailer/week_list", request -> {
            if (backend.user(request) == null) {
                return Backend.reply("0", "Unknown user");
            }
            return Backend.reply("1", "Weeks").put("data", weeks());
        });
        backend.route("/api/retailer/competition/add", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            String date = dateOf(request.get("date"));
            if (date == null) {
                return Backend.reply("0", "Select a week or a date");
            }
            JSONObject entry = new JSONObject().put("store_id", user.getString("store_id")).put("uniquecode", user.getString("uniquecode"))
                    .put("week", request.get("date").matches("\\d{2}-\\d{2}-\\d{4}") ? "" : request.get("date")).put("date", date)
                    .put("internet_enabled_smps", request.get("internet_enbale_smps"));
            for (String key : COMPETITION_KEYS) {
                if (!key.equals("internet_enabled_smps")) {
                    entry.put(key, request.get(key));
                }
                if (!entry.getString(key).matches("[0-9]+")) {
                    return Backend.reply("0", "Enter every count as a number");
                }
            }
            backend.list("competition").put(entry);
            // "1" while a week the app offers still lacks the store's entry: the app then goes back
            // to the list, and sends an attendance Out there first.
            return Backend.reply("2", "Competition data saved").put("competition", weeksDue(backend, user) ? "1" : "0");
        });
        backend.route("/api/retailer/competition/get_data", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject entry : newestFirst(storeEntries(backend, "competition", user), "date")) {
                JSONObject row = new JSONObject().put("date", entry.getString("date"));
                for (String key : COMPETITION_KEYS) {
                    row.put(key, entry.getString(key));
                }
                rows.put(row);
            }
            if (rows.length() == 0) {
                return Backend.reply("2", "No entries").put("data", "No competition entries yet");
            }
            return Backend.reply("1", "Competition").put("data", rows);
        });
    }

    /** The store's leads with their counts by status: all of them, or those of the activity given. */
    static JSONObject leads(Backend backend, Backend.Request request, String activity) throws JSONException {
        JSONObject user = backend.user(request);
        if (user == null) {
            return Backend.reply("0", "Unknown user");
        }
        JSONArray leads = new JSONArray();
        int hot = 0, warm = 0, cold = 0;
        for (JSONObject lead : storeEntries(backend, "leads", user)) {
            if (!activity.isEmpty() && !lead.getString("activity_id").equals(activity)) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : LEAD_KEYS) {
                row.put(key, lead.getString(key));
            }
            leads.put(row);
            hot += lead.getString("status").equals("Hot") ? 1 : 0;
            warm += lead.getString("status").equals("Warm") ? 1 : 0;
            cold += lead.getString("status").equals("Cold") ? 1 : 0;
        }
        JSONObject data = new JSONObject().put("hot", "" + hot).put("warm", "" + warm).put("cold", "" + cold)
                .put("leads", leads).put("status", backend.list("lead_statuses"));
        return Backend.reply("1", "Leads").put("data", data);
    }

    /** The entries of a list of the state that belong to the user's store. */
    private static List<JSONObject> storeEntries(Backend backend, String key, JSONObject user) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray all = backend.list(key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("store_id").equals(user.getString("store_id"))) {
                entries.add(all.getJSONObject(i));
            }
        }
        return entries;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> entries, final String dateKey) {
        entries.sort((a, b) -> b.optString(dateKey).compareTo(a.optString(dateKey)));
        return entries;
    }

    /** The current week and the three before it: "Week N" with its Monday and Sunday. */
    private static JSONArray weeks() throws JSONException {
        JSONArray weeks = new JSONArray();
        SimpleDateFormat label = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        Calendar monday = Calendar.getInstance(Locale.UK);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        for (int i = 0; i < 4; i++) {
            Calendar sunday = (Calendar) monday.clone();
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            weeks.put(new JSONObject().put("week", "Week " + monday.get(Calendar.WEEK_OF_YEAR))
                    .put("start_date", label.format(monday.getTime())).put("end_date", label.format(sunday.getTime())));
            monday.add(Calendar.DAY_OF_MONTH, -7);
        }
        return weeks;
    }

    /** Whether one of the weeks of weeks() has no competition entry of the user's store. */
    private static boolean weeksDue(Backend backend, JSONObject user) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar monday = Calendar.getInstance(Locale.UK);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        for (int i = 0; i < 4; i++, monday.add(Calendar.DAY_OF_MONTH, -7)) {
            Calendar sunday = (Calendar) monday.clone();
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            boolean entered = false;
            for (JSONObject entry : storeEntries(backend, "competition", user)) {
                String date = entry.getString("date");
                entered |= date.compareTo(day.format(monday.getTime())) >= 0 && date.compareTo(day.format(sunday.getTime())) <= 0;
            }
            if (!entered) {
                return true;
            }
        }
        return false;
    }

    /** yyyy-MM-dd of what the app sends as date: a dd-MM-yyyy date, or a week's Monday. */
    private static String dateOf(String sent) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            if (sent.matches("\\d{2}-\\d{2}-\\d{4}")) {
                return day.format(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(sent));
            }
        } catch (ParseException e) {
            return null;
        }
        Calendar monday = Calendar.getInstance(Locale.UK);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        JSONArray weeks = weeks();
        for (int i = 0; i < weeks.length(); i++) {
            if (weeks.getJSONObject(i).getString("week").equals(sent)) {
                return day.format(monday.getTime());
            }
            monday.add(Calendar.DAY_OF_MONTH, -7);
        }
        return null;
    }
}
