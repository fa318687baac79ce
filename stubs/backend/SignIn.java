/*
 * Part of the backend stand-in (see Backend): sign-in, forgotten password, device token and the
 * app's exception reports.
 */
package backend;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SignIn {

    /** The login reply's data: the user's keys but the password and device token. */
    static final String[] LOGIN_KEYS = {"username", "status", "name", "uniquecode", "add1", "add2", "city", "zone",
            "pincode", "landmark", "state", "mobile", "latitude", "longitude", "notification_counter", "store",
            "store_id", "trade_type", "token", "level", "allow_day", "total_points", "time"};

    static void register(final Backend backend) {
        backend.route("/api/login", request -> {
            JSONObject user = backend.user(request);
            if (user == null || !user.getString("password").equals(request.get("password"))) {
                return Backend.reply("0", "Invalid user id or password");
            }
            if (request.get("login_type").equals("login") && !user.getString("status").equalsIgnoreCase("Approved")) {
                return Backend.reply("0", "User is not Approved by Admin");
            }
            user.put("time", new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH).format(new Date()));
            JSONObject data = new JSONObject();
            for (String key : LOGIN_KEYS) {
                data.put(key, user.getString(key));
            }
            data.put("backdated_reasons", backend.list("backdated_reasons"));
            return Backend.reply("1", "Login successful").put("data", data);
        });
        backend.route("/api/login/forgot_password", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "User id not registered");
            }
            return Backend.reply("2", "Password sent to your registered mobile " + user.getString("mobile"));
        });
        backend.route("/api/update_token", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            user.put("device_token", request.get("device_token"));
            return Backend.reply("2", "Token updated");
        });
        backend.route("/api/get-data/caught-exception/retailer", request -> {
            backend.state.getJSONArray("exceptions").put(request.json);
            return Backend.reply("2", "Saved");
        });
    }
}
