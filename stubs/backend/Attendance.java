/*
 * Part of the backend stand-in (see Backend): attendance marks (In then Out for the day, week off,
 * head office, training, other) with their photos, the reverse geocoding the app asks a maps
 * service for (answered from a small list of places in the seed), and leave requests.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Attendance {

    static final List<String> PLACES = Arrays.asList("At store", "Week off", "Head office", "Training", "Other");
    static final List<String> DAY_TYPES = Arrays.asList("Full Day", "Multiple Days", "Half Day");
    static final String[] LEAVE_KEYS = {"leave_id", "leave_from", "leave_to", "status", "cancel_leave", "leave_description",
            "leave_type", "leave_time"};
    /** Places farther than this from the asked point are not named. */
    static final double PLACE_RADIUS_KM = 5;

    static void register(final Backend backend) {
        backend.route("/api/retailer/attendance", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            String status = request.get("status");
            String place = request.get("place");
            String image = request.fileUrls.containsKey("image") ? request.fileUrls.get("image") : "";
            if (!PLACES.contains(place) || !(status.equals("In") || status.equals("Out"))) {
                return Backend.reply("0", "Unknown attendance mode");
            }
            if ((place.equals("Week off") || place.equals("Other")) && request.get("msg").trim().isEmpty()) {
                return Backend.reply("0", "Type your message");
            }
            if (!place.equals("Week off") && image.isEmpty()) {
                return Backend.reply("0", "Take a photo to mark attendance");
            }
            JSONObject in = null, out = null, weekOff = null;
            JSONArray marks = backend.list("attendance");
            for (int i = 0; i < marks.length(); i++) {
                JSONObject mark = marks.getJSONObject(i);
                if (mark.getString("uniquecode").equals(user.getString("uniquecode")) && mark.getString("date").equals(Backend.today())) {
                    if (mark.getString("place").equals("Week off")) {
                        weekOff = mark;
                    } else if (mark.getString("status").equals("In")) {
                        in = mark;
                    } else {
                        out = mark;
                    }
                }
            }
            if (weekOff != null) {
                return Backend.reply("0", "Week off is marked for today");
            }
            String time = now(), check = "0", checkMessage = "";
            if (place.equals("Week off")) {
                if (in != null) {
                    return Backend.reply("0", "Attendance is already marked for today");
                }
            } else if (status.equals("In")) {
                // "3" and "4" tell the app which mark comes next: Out while in, In once the day is done.
                if (in != null && out == null) {
                    return Backend.reply("3", "Attendance In is already marked at " + in.getString("time"));
                }
                if (in != null) {
                    return Backend.reply("4", "Attendance In and Out are already marked for today");
                }
                String yesterday = day(-1);
                if (!hasWalkin(backend, user, yesterday)) {
                    check = "1";
                    checkMessage = "Enter the walk-ins of " + yesterday;
                }
            } else {
                if (in == null) {
                    return Backend.reply("4", "Mark In before Out");
                }
                if (out != null) {
                    return Backend.reply("4", "Attendance Out is already marked at " + out.getString("time"));
                }
                if (!in.getString("place").equals(place)) {
                    return Backend.reply("0", "Mark Out with \"" + in.getString("place") + "\", as you marked In");
                }
                check = "2";
                checkMessage = "In at " + in.getString("time") + ", Out at " + time + " today (" + place + ")";
            }
            JSONObject mark = new JSONObject().put("uniquecode", user.getString("uniquecode")).put("store_id", user.getString("store_id"))
                    .put("date", Backend.today()).put("time", time).put("status", status).put("place", place).put("image_url", image);
            for (String key : new String[]{"lat", "lon", "dev", "msg", "retry", "store"}) {
                mark.put(key, request.get(key));
            }
            marks.put(mark);
            String message = place.equals("Week off") ? "Week off marked for " + Backend.today() : "Attendance " + status + " marked at " + mark.getString("time");
            return Backend.reply("1", message).put("data", new JSONObject().put("check", check).put("check_msg", checkMessage));
        });
        // Unlike the Google Geocoding API, which can name an address for any point and needs a
        // key, this route reads only latlng and answers only from the seed's places within
        // PLACE_RADIUS_KM, nearest first, each result carrying just formatted_address. A latlng
        // that does not split into two parts gives ZERO_RESULTS, where Google answers
        // INVALID_REQUEST. A part that is not a number throws, and handle turns that into a 500.
        backend.route("/maps/api/geocode/json", request -> {
            String[] point = request.get("latlng").split(",");
            JSONArray results = new JSONArray();
            if (point.length == 2) {
                double lat = Double.parseDouble(point[0]), lng = Double.parseDouble(point[1]);
                List<JSONObject> near = new ArrayList<>();
                JSONArray places = backend.list("places");
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    double km = km(lat, lng, place.getDouble("lat"), place.getDouble("lng"));
                    if (km <= PLACE_RADIUS_KM) {
                        near.add(new JSONObject().put("formatted_address", place.getString("formatted_address")).put("km", km));
                    }
                }
                near.sort((a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
                for (JSONObject place : near) {
                    place.remove("km");
                    results.put(place);
                }
            }
            return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
        });
        backend.route("/api/retailer/leave/request", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            String type = request.get("leave_type"), from = request.get("leave_from"), to = request.get("leave_to");
            if (!DAY_TYPES.contains(type) || !isDate(from) || !isDate(to)) {
                return Backend.reply("0", "Choose the day type and the dates of the leave");
            }
            if (request.get("leave_reason").trim().isEmpty()) {
                return Backend.reply("0", "Please provide reason for leave");
            }
            if (from.compareTo(Backend.today()) <= 0) {
                return Backend.reply("0", "Leave can be applied from tomorrow");
            }
            if (type.equals("Multiple Days") ? to.compareTo(from) <= 0 : !to.equals(from)) {
                return Backend.reply("0", type.equals("Multiple Days") ? "The to date must be after the from date" : "A " + type + " leave is for one date");
            }
            JSONArray leaves = backend.list("leaves");
            for (int i = 0; i < leaves.length(); i++) {
                JSONObject leave = leaves.getJSONObject(i);
                if (leave.getString("uniquecode").equals(user.getString("uniquecode")) && !leave.getString("status").equals("Rejected")
                        && leave.getString("cancel_leave").equals("No") && from.compareTo(leave.getString("leave_to")) <= 0
                        && to.compareTo(leave.getString("leave_from")) >= 0) {
                    return Backend.reply("0", "Leave is already applied from " + leave.getString("leave_from") + " to " + leave.getString("leave_to"));
                }
            }
            JSONObject leave = new JSONObject().put("leave_id", "" + (leaves.length() + 1)).put("uniquecode", user.getString("uniquecode"))
                    .put("leave_type", type).put("leave_from", from).put("leave_to", to).put("leave_description", request.get("leave_reason"))
                    .put("leave_time", request.get("leave_time")).put("status", "Pending").put("cancel_leave", "No").put("applied_on", Backend.today());
            leaves.put(leave);
            return Backend.reply("2", "Leave applied from " + from + " to " + to);
        });
        backend.route("/api/retailer/leave/view", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            List<JSONObject> mine = new ArrayList<>();
            JSONArray leaves = backend.list("leaves");
            for (int i = 0; i < leaves.length(); i++) {
                if (leaves.getJSONObject(i).getString("uniquecode").equals(user.getString("uniquecode"))) {
                    mine.add(leaves.getJSONObject(i));
                }
            }
            mine.sort((a, b) -> b.optString("leave_from").compareTo(a.optString("leave_from")));
            JSONArray rows = new JSONArray();
            int approved = 0, pending = 0, reject = 0, cancel = 0;
            for (JSONObject leave : mine) {
                JSONObject row = new JSONObject();
                for (String key : LEAVE_KEYS) {
                    row.put(key, leave.getString(key));
                }
                rows.put(row);
                boolean cancelled = leave.getString("cancel_leave").equals("Yes");
                cancel += cancelled ? 1 : 0;
                approved += !cancelled && leave.getString("status").equals("Accepted") ? 1 : 0;
                pending += !cancelled && leave.getString("status").equals("Pending") ? 1 : 0;
                reject += leave.getString("status").equals("Rejected") ? 1 : 0;
            }
            JSONObject data = new JSONObject().put("approved", "" + approved).put("pending", "" + pending).put("reject", "" + reject)
                    .put("cancel", "" + cancel).put("leaves", rows).put("status", backend.list("leave_statuses"));
            return Backend.reply("1", "Leaves").put("data", data);
        });
    }

    /** Whether the user has entered a walk-in count for the date. */
    private static boolean hasWalkin(Backend backend, JSONObject user, String date) throws JSONException {
        JSONArray walkins = backend.list("walkins");
        for (int i = 0; i < walkins.length(); i++) {
            JSONObject walkin = walkins.getJSONObject(i);
            if (walkin.getString("uniquecode").equals(user.getString("uniquecode")) && walkin.getString("on_date").equals(date)) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
    }

    /** yyyy-MM-dd of today plus the given days. */
    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
    }

    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setLenient(false);
        try {
            format.parse(text);
            return text.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
