/*
 * Part of the backend stand-in (see Backend): schemes, TPR promos and their prices, and the
 * store's TPR claims. A claim's DSNs are worked out from the store's sales: a sold DSN qualifies
 * when its model is one of the promo's and it was sold within the promo's dates.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Schemes {

    static void register(final Backend backend) {
        backend.route("/api/retailer/scheme_list", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("-1", "Your session has expired, please log in again");
            }
            JSONArray schemes = new JSONArray();
            for (JSONObject scheme : each(backend.list("schemes"))) {
                if (scheme.getString("state").equals("All") || scheme.getString("state").equals(user.getString("state"))) {
                    JSONObject row = new JSONObject(scheme.toString());
                    row.put("scheme_image", backend.absolute(scheme.getString("scheme_image")));
                    row.put("tnc", backend.absolute(scheme.getString("tnc")));
                    schemes.put(row);
                }
            }
            if (schemes.length() == 0) {
                return Backend.reply("0", "There is no scheme for your state yet");
            }
            return Backend.reply("1", "Schemes").put("data", schemes);
        });
        backend.route("/api/retailer/tpr/tpr_lists", request -> {
            JSONArray promos = new JSONArray();
            for (JSONObject promo : each(backend.list("tpr_promos"))) {
                promos.put(promoRow(promo));
            }
            return Backend.reply("1", "TPR promos").put("data", promos);
        });
        backend.route("/api/retailer/tpr/tpr_prices", request -> {
            JSONObject promo = backend.find("tpr_promos", "master_txn", request.get("master_txn"));
            if (promo == null) {
                return Backend.reply("2", "No such TPR promo");
            }
            JSONArray prices = new JSONArray();
            for (JSONObject price : each(promo.getJSONArray("prices"))) {
                JSONObject device = device(backend, price.getString("asin"));
                int discount = Integer.parseInt(price.getString("discount"));
                prices.put(new JSONObject().put("model", device.getString("description")).put("asin", price.getString("asin"))
                        .put("discount", String.valueOf(discount))
                        .put("trp", String.valueOf(Integer.parseInt(device.getString("mrp")) - discount)));
            }
            return Backend.reply("1", "TPR prices").put("data", prices);
        });
        backend.route("/api/retailer/tpr_claim/list", request -> {
            JSONArray claims = new JSONArray();
            for (JSONObject claim : each(backend.list("tpr_claims"))) {
                if (claim.getString("uniquecode").equals(request.get("uniquecode"))) {
                    JSONObject promo = backend.find("tpr_promos", "master_txn", claim.getString("tpr_id"));
                    String[] end = promo.getString("end_date").split("-");
                    claims.put(promoRow(promo).put("master_txn", claim.getString("claim_id")).put("status", claim.getString("status"))
                            .put("proceed_btn", claim.getString("proceed_btn")).put("confirm_btn", claim.getString("confirm_btn"))
                            .put("cycle", claim.getString("cycle")).put("claim_date", end[1] + "-" + end[2] + "-" + end[0]));
                }
            }
            return Backend.reply("1", claims.length() == 0 ? "No TPR claims yet" : "TPR claims").put("data", claims);
        });
        backend.route("/api/retailer/tpr_claim/detail", request -> {
            JSONObject claim = claim(backend, request);
            if (claim == null) {
                return Backend.reply("2", "No such TPR claim");
            }
            JSONObject promo = backend.find("tpr_promos", "master_txn", claim.getString("tpr_id"));
            JSONArray dsns = new JSONArray();
            for (JSONObject sale : each(backend.list("sales"))) {
                JSONObject price = price(promo, sale.optString("asin"));
                if (sold(claim, sale) && price != null && within(promo, sale.getString("sale_date"))) {
                    dsns.put(new JSONObject().put("claim_id", claim.getString("claim_id")).put("tpr_id", promo.getString("master_txn"))
                            .put("asin", sale.getString("asin")).put("model_name", device(backend, sale.getString("asin")).getString("description"))
                            .put("dsn", sale.getString("dsn")).put("sale_date", sale.getString("sale_date"))
                            .put("fro_date", sale.getString("sale_date")).put("status", "Eligible")
                            .put("amount", price.getString("discount")));
                }
            }
            return Backend.reply("1", dsns.length() == 0 ? "No DSN qualifies for this claim" : "Claim DSNs").put("data", dsns);
        });
        backend.route("/api/retailer/tpr/non_eligible_dsn", request -> {
            JSONObject claim = backend.find("tpr_claims", "claim_id", request.get("tpr_id"));
            if (claim == null || !claim.getString("uniquecode").equals(request.get("uniquecode"))) {
                return Backend.reply("2", "No such TPR claim");
            }
            JSONObject promo = backend.find("tpr_promos", "master_txn", claim.getString("tpr_id"));
            JSONArray dsns = new JSONArray();
            for (JSONObject sale : each(backend.list("sales"))) {
                boolean inPromo = price(promo, sale.optString("asin")) != null;
                boolean inDates = within(promo, sale.getString("sale_date"));
                if (sold(claim, sale) && inPromo != inDates) {
                    dsns.put(new JSONObject().put("model", device(backend, sale.getString("asin")).getString("description"))
                            .put("dsn", sale.getString("dsn"))
                            .put("reason", inPromo ? "Sold outside the promo dates" : "Model not in this promo"));
                }
            }
            return Backend.reply("1", dsns.length() == 0 ? "No invalid DSNs for this claim" : "Invalid DSNs").put("data", dsns);
        });
        backend.route("/api/retailer/tpr/change_status", request -> {
            JSONObject claim = claim(backend, request);
            if (claim == null) {
                return Backend.reply("0", "No such TPR claim");
            }
            String action = request.get("status");
            boolean agreement = action.equals("proceed") || action.equals("dont_proceed");
            boolean payment = action.equals("confirm") || action.equals("deny");
            if (!(agreement && claim.getString("proceed_btn").equals("1")) && !(payment && claim.getString("confirm_btn").equals("1"))) {
                return Backend.reply("0", "This claim is not waiting for that answer");
            }
            String status = action.equals("proceed") ? "Agreed" : action.equals("dont_proceed") ? "Disputed"
                    : action.equals("confirm") ? "Payment Received" : "Payment Not Received";
            claim.put("status", status).put("proceed_btn", "0").put("confirm_btn", "0").put("updated_on", Backend.today());
            return Backend.reply("2", "Claim " + claim.getString("claim_id") + ": " + status);
        });
    }

    private static JSONObject promoRow(JSONObject promo) throws JSONException {
        return new JSONObject().put("master_txn", promo.getString("master_txn")).put("promo_title", promo.getString("promo_title"))
                .put("start_date", promo.getString("start_date")).put("end_date", promo.getString("end_date"))
                .put("launch_date", promo.getString("launch_date"));
    }

    /** The request's claim, when it is the requesting store's. */
    private static JSONObject claim(Backend backend, Backend.Request request) throws JSONException {
        JSONObject claim = backend.find("tpr_claims", "claim_id", request.get("claim_id"));
        return claim != null && claim.getString("uniquecode").equals(request.get("uniquecode")) ? claim : null;
    }

    /** A DSN the claim's store sold. */
    private static boolean sold(JSONObject claim, JSONObject sale) throws JSONException {
        return sale.getString("uniquecode").equals(claim.getString("uniquecode")) && !sale.optString("dsn").isEmpty();
    }

    private static boolean within(JSONObject promo, String date) throws JSONException {
        return date.compareTo(promo.getString("start_date")) >= 0 && date.compareTo(promo.getString("end_date")) <= 0;
    }

    private static JSONObject price(JSONObject promo, String asin) throws JSONException {
        for (JSONObject price : each(promo.getJSONArray("prices"))) {
            if (price.getString("asin").equals(asin)) {
                return price;
            }
        }
        return null;
    }

    /** The catalogue's device model with the ASIN. */
    private static JSONObject device(Backend backend, String asin) throws JSONException {
        for (JSONObject category : each(backend.list("catalogue"))) {
            for (JSONObject product : each(category.getJSONArray("product"))) {
                for (JSONObject device : each(product.getJSONArray("device"))) {
                    if (device.getString("asin").equals(asin)) {
                        return device;
                    }
                }
            }
        }
        return new JSONObject().put("description", asin).put("mrp", "0");
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            objects.add(array.getJSONObject(i));
        }
        return objects;
    }
}
