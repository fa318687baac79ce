/*
 * Part of the backend stand-in (see Backend): stock reorders with their distributors, the sales
 * history, returns of sold DSNs and display units, all computed from and stored in the state.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class Reorder {

    static void register(final Backend backend) {
        backend.route("/api/retailer/stock_reorder/distributors", request ->
                Backend.reply("1", "Distributors").put("data", backend.list("distributors")));

        backend.route("/api/retailer/stock_reorder/data", request -> {
            JSONArray data = new JSONArray();
            List<JSONObject> reorders = mine(backend, "stock_reorders", request);
            // newest first
            Collections.reverse(reorders);
            for (JSONObject reorder : reorders) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"request_date", "indent_tran_id", "rd_code", "po_no", "po_date", "po_value", "status"}) {
                    row.put(key, reorder.getString(key));
                }
                String link = reorder.getString("image_link");
                row.put("image_link", link.startsWith("/") ? backend.absolute(link) : link);
                data.put(row);
            }
            if (data.length() == 0) {
                return Backend.reply("0", "No stock reorder found");
            }
            return Backend.reply("1", "Stock reorders").put("data", data);
        });

        backend.route("/api/retailer/stock_reorder/detail", request -> {
            for (JSONObject reorder : mine(backend, "stock_reorders", request)) {
                if (reorder.getString("indent_tran_id").equals(request.get("tran_id"))) {
                    return Backend.reply("1", "Items").put("data", reorder.getJSONArray("items"));
                }
            }
            return Backend.reply("2", "Not found").put("data", "No stock reorder " + request.get("tran_id"));
        });

        backend.route("/api/retailer/stock_reorder", request -> {
            JSONObject user = backend.user(request);
            JSONArray asins = request.json.optJSONArray("asin");
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            } else if (asins == null || asins.length() == 0) {
                return Backend.reply("0", "Add at least one item");
            } else if (backend.find("distributors", "rd_code", request.get("rd_code")) == null) {
                return Backend.reply("0", "Select a distributor");
            } else if (request.get("po_no").isEmpty() || request.get("po_date").isEmpty()) {
                return Backend.reply("0", "Purchase order number and date are required");
            }
            JSONArray items = new JSONArray();
            long total = 0;
            for (int i = 0; i < asins.length(); i++) {
                String value = request.json.getJSONArray("value").getString(i);
                items.put(new JSONObject().put("asin", asins.getString(i))
                        .put("quantity", request.json.getJSONArray("quantity").getString(i))
                        .put("price", request.json.getJSONArray("price").getString(i))
                        .put("value", value));
                total += Long.parseLong(value);
            }
            JSONArray reorders = backend.list("stock_reorders");
            String id = "IND" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date())
                    + String.format(Locale.ENGLISH, "%04d", reorders.length() + 1);
            String image = request.fileUrls.containsKey("sale_proof") ? request.fileUrls.get("sale_proof") : "";
            reorders.put(new JSONObject().put("indent_tran_id", id).put("uniquecode", user.getString("uniquecode"))
                    .put("rd_code", request.get("rd_code")).put("request_date", Backend.today())
                    .put("po_no", request.get("po_no")).put("po_date", request.get("po_date"))
                    .put("po_value", String.valueOf(total)).put("image_link", image).put("status", "Pending")
                    .put("items", items));
            return Backend.reply("2", "Stock reorder " + id + " placed");
        });

        backend.route("/api/retailer/ars_sales_history", request -> {
            JSONObject user = backend.user(request);
            int devices = 0;
            int accessories = 0;
            for (JSONObject sale : mine(backend, "sales", request)) {
                int qty = Integer.parseInt(sale.optString("qty", "1"));
                if (sale.getString("type").equals("accessory")) {
                    accessories += qty;
                } else {
                    devices += qty;
                }
            }
            if (user == null || devices + accessories == 0) {
                return Backend.reply("0", "No sales found");
            }
            return Backend.reply("1", "Sales history").put("data", new JSONObject()
                    .put("stock_in", count(devices, user))
                    .put("sell_out", count(accessories, user)));
        });

        backend.route("/api/retailer/get-data/sold_dsn-for-return", request -> {
            JSONArray data = new JSONArray();
            for (JSONObject sale : mine(backend, "sales", request)) {
                if (!sale.optString("dsn").isEmpty()) {
                    data.put(new JSONObject().put("dsn", sale.getString("dsn")).put("activity_id", sale.optString("activity_id")));
                }
            }
            if (data.length() == 0) {
                return Backend.reply("0", "No sold DSN to return");
            }
            return Backend.reply("1", "Sold DSNs").put("data", data);
        });

        backend.route("/api/retailer/return-sold-dsn/submit", request -> {
            JSONArray dsns = request.json.optJSONArray("dsn");
            if (dsns == null || dsns.length() == 0) {
                return Backend.reply("0", "Select at least one DSN");
            }
            JSONArray sales = backend.list("sales");
            int[] found = new int[dsns.length()];
            for (int i = 0; i < dsns.length(); i++) {
                found[i] = -1;
                for (int s = 0; s < sales.length(); s++) {
                    JSONObject sale = sales.getJSONObject(s);
                    if (sale.optString("dsn").equals(dsns.getString(i)) && sale.getString("uniquecode").equals(request.get("uniquecode"))) {
                        found[i] = s;
                    }
                }
                if (found[i] < 0) {
                    return Backend.reply("0", "DSN " + dsns.getString(i) + " is not among your sales");
                }
            }
            for (int i = 0; i < dsns.length(); i++) {
                JSONObject sale = sales.getJSONObject(found[i]);
                backend.list("stock").put(new JSONObject().put("dsn", sale.getString("dsn")).put("asin", sale.getString("asin"))
                        .put("sku", sale.getString("sku")).put("sub_category", sale.getString("sub_category"))
                        .put("uniquecode", sale.getString("uniquecode")).put("date", Backend.today()));
                backend.list("returns").put(new JSONObject().put("dsn", sale.getString("dsn"))
                        .put("uniquecode", sale.getString("uniquecode")).put("sellable", request.get("sellable"))
                        .put("reason", request.get("reason")).put("remarks", request.get("remarks")).put("date", Backend.today()));
                sale.put("returned", true);
            }
            for (int s = sales.length() - 1; s >= 0; s--) {
                if (sales.getJSONObject(s).optBoolean("returned")) {
                    sales.remove(s);
                }
            }
            return Backend.reply("2", dsns.length() + " DSN(s) returned to stock");
        });

        backend.route("/api/retailer/display_unit/list", request -> {
            JSONArray data = new JSONArray();
            for (JSONObject unit : mine(backend, "display_units", request)) {
                data.put(new JSONObject().put("fro_date", unit.getString("fro_date")).put("dsn", unit.getString("dsn"))
                        .put("model_name", unit.getString("model_name")));
            }
            return Backend.reply("1", data.length() == 0 ? "No display unit found" : "Display units").put("data", data);
        });

        backend.route("/api/retailer/display_unit/create", request -> {
            String dsn = request.get("dsn");
            JSONObject item = null;
            for (JSONObject stock : mine(backend, "stock", request)) {
                if (stock.getString("dsn").equals(dsn)) {
                    item = stock;
                }
            }
            if (item == null) {
                return Backend.reply("0", "DSN " + dsn + " is not in your stock");
            } else if (backend.find("display_units", "dsn", dsn) != null) {
                return Backend.reply("0", "DSN " + dsn + " is already a display unit");
            } else if (request.get("fro_date").isEmpty()) {
                return Backend.reply("0", "Select the date it is on display from");
            }
            backend.list("display_units").put(new JSONObject().put("dsn", dsn).put("uniquecode", request.get("uniquecode"))
                    .put("model_name", model(backend, item.getString("asin"))).put("fro_date", request.get("fro_date")));
            return Backend.reply("2", "Display unit added");
        });
    }

    /** The entries of a list of the state that belong to the requesting user. */
    private static List<JSONObject> mine(Backend backend, String key, Backend.Request request) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray all = backend.list(key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("uniquecode").equals(request.get("uniquecode"))) {
                entries.add(all.getJSONObject(i));
            }
        }
        return entries;
    }

    private static JSONArray count(int count, JSONObject user) throws JSONException {
        JSONArray rows = new JSONArray();
        if (count > 0) {
            rows.put(new JSONObject().put("count", String.valueOf(count)).put("store_name", user.getString("store")));
        }
        return rows;
    }

    /** The catalogue's description of a device model. */
    private static String model(Backend backend, String asin) throws JSONException {
        JSONArray catalogue = backend.list("catalogue");
        for (int c = 0; c < catalogue.length(); c++) {
            JSONArray products = catalogue.getJSONObject(c).getJSONArray("product");
            for (int p = 0; p < products.length(); p++) {
                JSONArray devices = products.getJSONObject(p).getJSONArray("device");
                for (int d = 0; d < devices.length(); d++) {
                    if (devices.getJSONObject(d).getString("asin").equals(asin)) {
                        return devices.getJSONObject(d).getString("description");
                    }
                }
            }
        }
        return asin;
    }
}
