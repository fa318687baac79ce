/*
 * Part of the backend stand-in (see Backend): stock in. Stock in hand per model is counted from
 * the state's stock (one entry per DSN) and accessory_stock (a quantity per UPC), as the dashboard
 * counts it. A device is stocked in by its DSN, which must be one the brand made (dsn_master gives
 * its model) for the product named, and neither in stock nor sold; a bundle by model and
 * quantity, taking that many made DSNs of the model; an accessory by UPC and quantity.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Stock {

    /** The refusal the app answers with the DSN-issue screen. */
    static final String NOT_MADE = "DSN entered does not exist, please put correct DSN. Else raise DSN issue.";

    static void register(final Backend backend) {
        backend.route("/api/retailer/stock/stock_in_hand", request -> stockInHand(backend, request));
        backend.route("/api/retailer/stock/stock_in_hand/bundle", request -> stockInHand(backend, request));
        backend.route("/api/retailer/stock/stock_in", request -> {
            JSONObject user = backend.user(request);
            String dsn = request.get("dsn");
            String refusal = user == null ? "Unknown user" : refusal(backend, request, dsn);
            if (refusal != null) {
                return Backend.reply("0", refusal);
            }
            stockIn(backend, user, backend.find("dsn_master", "dsn", dsn), request.get("msg"));
            return Backend.reply("2", "DSN " + dsn + " stocked in");
        });
        backend.route("/api/retailer/stock/stock_in_echo_twin_pack", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            List<String> dsns = new ArrayList<>();
            for (int i = 1; request.json.has("dsn" + i); i++) {
                String dsn = request.get("dsn" + i);
                String refusal = dsns.contains(dsn) ? "DSNs should be different" : refusal(backend, request, dsn);
                if (refusal != null) {
                    return Backend.reply("0", refusal);
                }
                dsns.add(dsn);
            }
            if (dsns.isEmpty()) {
                return Backend.reply("0", "Enter the DSNs");
            }
            for (String dsn : dsns) {
                stockIn(backend, user, backend.find("dsn_master", "dsn", dsn), request.get("remarks"));
            }
            return Backend.reply("2", String.join(", ", dsns) + " stocked in");
        });
        backend.route("/api/retailer/stock/stock_in_bundle", request -> {
            JSONObject user = backend.user(request);
            JSONObject device = item(product(backend, request), "device", "asin", request.get("asin"));
            int quantity = quantity(request.get("quantity"));
            if (user == null || device == null || quantity < 1) {
                return Backend.reply("0", "Select the bundle and its quantity");
            }
            List<JSONObject> free = new ArrayList<>();
            JSONArray made = backend.list("dsn_master");
            for (int i = 0; i < made.length() && free.size() < quantity; i++) {
                JSONObject entry = made.getJSONObject(i);
                if (entry.getString("asin").equals(device.getString("asin")) && refusal(backend, request, entry.getString("dsn")) == null) {
                    free.add(entry);
                }
            }
            if (free.size() < quantity) {
                return Backend.reply("0", "Only " + free.size() + " more of " + device.getString("description") + " can be stocked in");
            }
            for (JSONObject entry : free) {
                stockIn(backend, user, entry, request.get("msg"));
            }
            return Backend.reply("2", quantity + " x " + device.getString("description") + " stocked in");
        });
        backend.route("/api/retailer/accessory/stock_in", request -> {
            JSONObject user = backend.user(request);
            String upc = request.get("dsn");
            JSONObject accessory = item(product(backend, request), "accessory", "upc", upc);
            int quantity = quantity(request.get("quantity"));
            if (user == null || accessory == null || !accessory.getString("asin").equals(request.get("asin"))) {
                return Backend.reply("0", "UPC " + upc + " is not an accessory of " + request.get("sub_category"));
            }
            if (quantity < 1) {
                return Backend.reply("0", "Enter quantity");
            }
            JSONObject held = backend.held(user.getString("uniquecode"), upc);
            if (held == null) {
                held = new JSONObject().put("upc", upc).put("asin", accessory.getString("asin")).put("sku", request.get("sku"))
                        .put("sub_category", request.get("sub_category")).put("qty", "0").put("uniquecode", user.getString("uniquecode"));
                backend.list("accessory_stock").put(held);
            }
            held.put("qty", String.valueOf(Integer.parseInt(held.getString("qty")) + quantity));
            return Backend.reply("2", quantity + " x " + accessory.getString("description") + " stocked in");
        });
    }

    /** The product's models the store holds, with their quantities: devices, or accessories for option "accessories". */
    private static JSONObject stockInHand(Backend backend, Backend.Request request) throws JSONException {
        JSONObject user = backend.user(request);
        JSONObject product = product(backend, request);
        if (user == null || product == null) {
            return Backend.reply("0", "Unknown product");
        }
        String store = user.getString("uniquecode");
        boolean accessories = request.get("option").equals("accessories");
        JSONArray items = product.getJSONArray(accessories ? "accessory" : "device");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            int qty = 0;
            if (accessories) {
                JSONObject held = backend.held(store, item.getString("upc"));
                qty = held == null ? 0 : Integer.parseInt(held.getString("qty"));
            } else {
                JSONArray stock = backend.list("stock");
                for (int s = 0; s < stock.length(); s++) {
                    JSONObject entry = stock.getJSONObject(s);
                    if (entry.getString("uniquecode").equals(store) && entry.getString("asin").equals(item.getString("asin"))) {
                        qty++;
                    }
                }
            }
            if (qty > 0) {
                JSONObject row = new JSONObject().put("asin", item.getString("asin")).put("description", item.getString("description"))
                        .put("internal_name", item.optString("internal_name", item.getString("description")))
                        .put("mrp", item.getString("mrp")).put("qty", String.valueOf(qty));
                rows.put(accessories ? row.put("upc", item.getString("upc")) : row);
            }
        }
        if (rows.length() == 0) {
            return Backend.reply("0", "No stock");
        }
        return Backend.reply("1", "Stock in hand").put("data", rows);
    }

    /** Why the DSN can't be stocked in for the request's product, or null when it can. */
    private static String refusal(Backend backend, Backend.Request request, String dsn) throws JSONException {
        JSONObject made = backend.find("dsn_master", "dsn", dsn);
        if (dsn.length() != 16) {
            return NOT_MADE;
        } else if (backend.find("stock", "dsn", dsn) != null) {
            return "This DSN is already stock in";
        } else if (backend.find("sales", "dsn", dsn) != null) {
            return "This DSN is already sold out";
        } else if (made == null) {
            return NOT_MADE;
        } else if (!made.getString("sku").equals(request.get("sku")) || !made.getString("sub_category").equals(request.get("sub_category"))) {
            return "DSN " + dsn + " is of " + made.getString("sub_category") + ", not of " + request.get("sub_category");
        }
        return null;
    }

    private static void stockIn(Backend backend, JSONObject user, JSONObject made, String remarks) throws JSONException {
        backend.list("stock").put(new JSONObject().put("dsn", made.getString("dsn")).put("asin", made.getString("asin"))
                .put("sku", made.getString("sku")).put("sub_category", made.getString("sub_category"))
                .put("uniquecode", user.getString("uniquecode")).put("date", Backend.today()).put("remarks", remarks));
    }

    /** The catalogue's product of the request's sku (category) and sub_category, or null. */
    private static JSONObject product(Backend backend, Backend.Request request) throws JSONException {
        JSONObject category = backend.find("catalogue", "category", request.get("sku"));
        JSONArray products = category == null ? new JSONArray() : category.getJSONArray("product");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("sub_category").equals(request.get("sub_category"))) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** The product's device or accessory whose field has the value, or null. */
    private static JSONObject item(JSONObject product, String kind, String field, String value) throws JSONException {
        JSONArray items = product == null ? new JSONArray() : product.getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(field).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static int quantity(String quantity) {
        try {
            return Integer.parseInt(quantity.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
