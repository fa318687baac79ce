/*
 * Part of the backend stand-in (see Backend): a store's promotional activities. An activity is
 * "Active" until its end_date has passed, then "Expired". Its walk-in counts (one per person and
 * date) are kept in activity_walkins, its leads are the leads whose activity_id is its code, and
 * its stock is the store's stock (see Stock).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Activities {

    static void register(final Backend backend) {
        backend.route("/api/retailer/activity/list", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject activity : entries(backend, "activities", "store_id", user.getString("store_id"))) {
                rows.put(new JSONObject().put("activity_code", activity.getString("activity_code")).put("activity_name", activity.getString("activity_name"))
                        .put("end_date", activity.getString("end_date"))
                        .put("status", activity.getString("end_date").compareTo(Backend.today()) >= 0 ? "Active" : "Expired"));
            }
            if (rows.length() == 0) {
                return Backend.reply("0", "No activities for your store");
            }
            return Backend.reply("1", "Activities").put("data", rows);
        });
        backend.route("/api/retailer/activity/activity_walkin/lists", request -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> walkins = entries(backend, "activity_walkins", "activity_id", request.get("activity_id"));
            walkins.sort((a, b) -> b.optString("on_date").compareTo(a.optString("on_date")));
            for (JSONObject walkin : walkins) {
                rows.put(new JSONObject().put("are_name", walkin.getString("are_name")).put("walkin", walkin.getString("walkin"))
                        .put("on_date", walkin.getString("on_date")).put("role", walkin.getString("role")));
            }
            if (rows.length() == 0) {
                return Backend.reply("2", "No walk-ins").put("data", "No walk-ins for this activity yet");
            }
            return Backend.reply("1", "Walk-ins").put("data", rows);
        });
        backend.route("/api/retailer/activity/activity_walkin/create", request -> {
            JSONObject user = backend.user(request);
            // The activity's walk-in form sends the date as selected_date, the leads' one as selecteddate.
            String date = request.json.has("selected_date") ? request.get("selected_date") : request.get("selecteddate");
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            if (!request.get("walkin").matches("[0-9]+")) {
                return Backend.reply("0", "Enter the number of walk-ins");
            }
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(Backend.today()) > 0) {
                return Backend.reply("0", "Choose a date up to today");
            }
            JSONObject walkin = null;
            for (JSONObject entry : entries(backend, "activity_walkins", "activity_id", request.get("activity_id"))) {
                if (entry.getString("uniquecode").equals(user.getString("uniquecode")) && entry.getString("on_date").equals(date)) {
                    walkin = entry;
                }
            }
            if (walkin == null) {
                walkin = new JSONObject().put("activity_id", request.get("activity_id")).put("uniquecode", user.getString("uniquecode"))
                        .put("are_name", user.getString("name")).put("role", "are").put("on_date", date);
                backend.list("activity_walkins").put(walkin);
            }
            walkin.put("walkin", request.get("walkin"));
            String saved = "Walk-ins of " + date + " saved";
            return Backend.reply("2", saved).put("data", saved);
        });
        backend.route("/api/retailer/activity/activity_lead/view", request -> Customers.leads(backend, request, request.get("activity_id")));
    }

    /** The entries of a list of the state whose field has the value. */
    private static List<JSONObject> entries(Backend backend, String key, String field, String value) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray all = backend.list(key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(field).equals(value)) {
                entries.add(all.getJSONObject(i));
            }
        }
        return entries;
    }
}
