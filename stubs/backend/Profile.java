/*
 * Part of the backend stand-in (see Backend): the user's password change, the fixture feedback,
 * the day's checklist, and the burn points: the merchandise catalogue with its cost in points and
 * the redeeming of an item against the user's total points.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Profile {

    static void register(final Backend backend) {
        backend.route("/api/login/change-password", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            if (!user.getString("password").equals(request.get("old_password"))) {
                return Backend.reply("0", "Current password is wrong");
            }
            if (request.get("new_password").isEmpty()) {
                return Backend.reply("0", "Enter a new password");
            }
            user.put("password", request.get("new_password"));
            return Backend.reply("2", "Password changed");
        });
        backend.route("/api/kre-app/echo_status_check.php", request -> {
            if (backend.user(request) == null) {
                return Backend.reply("0", "Unknown user");
            }
            backend.list("feedback").put(saved(request, "type_of_fixture", "third_side", "received_stock",
                    "received_demo", "demo_fixture", "wake_word", "required_skills"));
            return Backend.reply("2", "Saved").put("data", "Feedback saved");
        });
        backend.route("/api/retailer/eod_check_list", request -> {
            if (backend.user(request) == null) {
                return Backend.reply("0", "Unknown user");
            }
            // The app sends skip "No" with the reason of a skipped checklist, "Yes" with answers.
            boolean skipped = request.get("skip").equals("No");
            if (skipped && request.get("remarks").trim().isEmpty()) {
                return Backend.reply("0", "Enter reason to skip");
            }
            backend.list("checklists").put(saved(request, "skip", "remarks", "question1", "question2", "question3",
                    "question4", "question5", "question6", "question7", "question8", "question9", "asin", "quantity"));
            return Backend.reply("2", skipped ? "Checklist skipped" : "Checklist submitted");
        });
        backend.route("/api/kre-app/get_burn_main.php", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            JSONArray categories = new JSONArray(backend.list("burn_categories").toString());
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                category.put("image", backend.absolute(category.getString("image")));
                JSONArray items = category.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    item.put("product_image", backend.absolute(item.getString("product_image")));
                }
            }
            return Backend.reply("1", "Burn categories").put("data", categories)
                    .put("total_points", user.getString("total_points"));
        });
        backend.route("/api/kre-app/point_redeem.php", request -> {
            JSONObject user = backend.user(request);
            JSONObject item = item(backend, request.get("product_id"));
            if (user == null || item == null) {
                return Backend.reply("0", user == null ? "Unknown user" : "Unknown product");
            }
            int points = Integer.parseInt(user.getString("total_points"));
            int cost = Integer.parseInt(item.getString("product_cost"));
            if (points < cost) {
                return Backend.reply("0", "Not enough points to redeem " + item.getString("product_name"));
            }
            user.put("total_points", String.valueOf(points - cost));
            backend.list("redemptions").put(saved(request, "product_id", "name", "mobile", "address", "city",
                    "state", "pincode").put("points", String.valueOf(cost)));
            return Backend.reply("2", "Redeemed")
                    .put("data", item.getString("product_name") + " redeemed for " + cost + " points")
                    .put("total_points", user.getString("total_points"));
        });
    }

    /** The request's given keys, with the user and the day. */
    private static JSONObject saved(Backend.Request request, String... keys) throws org.json.JSONException {
        JSONObject entry = new JSONObject().put("uniquecode", request.get("uniquecode"))
                .put("store_id", request.get("store_id")).put("date", Backend.today());
        for (String key : keys) {
            entry.put(key, request.get(key));
        }
        return entry;
    }

    /** The burn item with the product id, or null. */
    private static JSONObject item(Backend backend, String productId) throws org.json.JSONException {
        JSONArray categories = backend.list("burn_categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray items = categories.getJSONObject(i).getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                if (items.getJSONObject(j).getString("product_id").equals(productId)) {
                    return items.getJSONObject(j);
                }
            }
        }
        return null;
    }
}
