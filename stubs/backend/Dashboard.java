/*
 * Part of the backend stand-in (see Backend): the home dashboard, computed for the user's store
 * from the state's stock, accessory_stock and sales, one entry per catalogue category.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Dashboard {

    static void register(final Backend backend) {
        backend.route("/api/retailer/dashboard", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            String store = user.getString("uniquecode");
            JSONArray data = new JSONArray();
            JSONArray catalogue = backend.list("catalogue");
            for (int c = 0; c < catalogue.length(); c++) {
                String sku = catalogue.getJSONObject(c).getString("category");
                JSONArray stock = new JSONArray();
                JSONArray sellOut = new JSONArray();
                JSONArray accessoryStock = new JSONArray();
                JSONArray accessorySellOut = new JSONArray();
                JSONArray products = catalogue.getJSONObject(c).getJSONArray("product");
                for (int p = 0; p < products.length(); p++) {
                    JSONObject product = products.getJSONObject(p);
                    JSONArray devices = product.getJSONArray("device");
                    for (int d = 0; d < devices.length(); d++) {
                        JSONObject device = devices.getJSONObject(d);
                        int qty = count(backend.list("stock"), store, "asin", device.getString("asin"));
                        if (qty > 0) {
                            stock.put(row(sku, device).put("qty", String.valueOf(qty)));
                        }
                        addSellOut(sellOut, backend, store, "asin", device, sku);
                    }
                    JSONArray accessories = product.getJSONArray("accessory");
                    for (int a = 0; a < accessories.length(); a++) {
                        JSONObject accessory = accessories.getJSONObject(a);
                        JSONObject held = backend.held(store, accessory.getString("upc"));
                        if (held != null && Integer.parseInt(held.getString("qty")) > 0) {
                            accessoryStock.put(row(sku, accessory).put("qty", held.getString("qty"))
                                    .put("upc", accessory.getString("upc")).put("model", accessory.getString("asin"))
                                    .put("sub_category", product.getString("sub_category")));
                        }
                        addSellOut(accessorySellOut, backend, store, "upc", accessory, sku);
                    }
                }
                data.put(new JSONObject().put("sku", sku).put("stock_in_hand_data", stock).put("store_data", sellOut)
                        .put("acc_stock_in_hand", accessoryStock).put("acc_store_data", accessorySellOut));
            }
            return Backend.reply("1", "Dashboard").put("data", data);
        });
    }

    private static JSONObject row(String sku, JSONObject item) throws JSONException {
        return new JSONObject().put("category", sku).put("description", item.getString("description"))
                .put("mrp", item.getString("mrp"));
    }

    /** How many entries of the list belong to the store and have the value under the key. */
    private static int count(JSONArray list, String store, String key, String value) throws JSONException {
        int count = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (entry.getString("uniquecode").equals(store) && entry.optString(key).equals(value)) {
                count++;
            }
        }
        return count;
    }

    /** Adds the item's sales of today, this month and this quarter, when it sold this quarter. */
    private static void addSellOut(JSONArray rows, Backend backend, String store, String key, JSONObject item, String sku) throws JSONException {
        String today = Backend.today();
        int ftd = 0, mtd = 0, qtd = 0;
        JSONArray sales = backend.list("sales");
        for (int i = 0; i < sales.length(); i++) {
            JSONObject sale = sales.getJSONObject(i);
            String date = sale.optString("sale_date");
            if (!sale.getString("uniquecode").equals(store) || !sale.optString(key).equals(item.getString(key))
                    || ("upc".equals(key) != "accessory".equals(sale.optString("type"))) || date.length() < 10
                    || !date.substring(0, 4).equals(today.substring(0, 4)) || quarter(date) != quarter(today)) {
                continue;
            }
            int qty = Integer.parseInt(sale.optString("qty", "1"));
            qtd += qty;
            if (date.substring(0, 7).equals(today.substring(0, 7))) {
                mtd += qty;
            }
            if (date.substring(0, 10).equals(today)) {
                ftd += qty;
            }
        }
        if (qtd > 0) {
            rows.put(row(sku, item).put("S_FTD", String.valueOf(ftd)).put("S_MTD", String.valueOf(mtd))
                    .put("S_QTD", String.valueOf(qtd)));
        }
    }

    private static int quarter(String date) {
        return (Integer.parseInt(date.substring(5, 7)) - 1) / 3;
    }
}
