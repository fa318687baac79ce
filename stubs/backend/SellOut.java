/*
 * Part of the backend stand-in (see Backend): selling from the store's stock. A device sale moves
 * the DSN from stock to sales (a soft bundle's two DSNs together), an accessory sale takes one off
 * the UPC's quantity and adds a sale; what the sale form offers (types of sale, pre-booked sale
 * tickets) comes from the state too.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SellOut {

    /** What a sale keeps of the form, besides the item, store and proof photo. */
    static final String[] SALE_KEYS = {"invoice_no", "cus_name", "cus_mob", "email", "price", "remark",
            "other_remarks", "product", "brand", "variant", "reason", "payment_mode", "ticket_id", "activity_id"};

    static void register(final Backend backend) {
        backend.route("/api/get_data/type_of_sale", request ->
                Backend.reply("1", "Type of sale").put("data", backend.list("type_of_sale")));
        backend.route("/api/retailer/ticket/sellout_ticket_list", request -> {
            JSONObject user = backend.user(request);
            JSONArray open = new JSONArray();
            JSONArray tickets = backend.list("prebook_tickets");
            for (int i = 0; user != null && i < tickets.length(); i++) {
                JSONObject ticket = tickets.getJSONObject(i);
                if (ticket.getString("uniquecode").equals(user.getString("uniquecode")) && ticket.getString("status").equals("open")
                        && ticket.getString("sku").equals(request.get("sku")) && ticket.getString("asin").equals(request.get("asin"))) {
                    open.put(new JSONObject().put("ticket_id", ticket.getString("ticket_id")));
                }
            }
            if (open.length() == 0) {
                return Backend.reply("0", "No pre-booked sale for this model");
            }
            return Backend.reply("1", "Tickets").put("data", open);
        });
        backend.route("/api/retailer/sellout", request -> deviceSale(backend, request, "device"));
        backend.route("/api/retailer/sellout/echo_bundle", request -> deviceSale(backend, request, "bundle"));
        backend.route("/api/retailer/sellout/soft_bundle", request -> {
            JSONObject user = backend.user(request);
            String[] dsns = request.get("dsn").split(",");
            if (dsns.length != 2 || dsns[0].equals(dsns[1])) {
                return Backend.reply("0", "A soft bundle is two different DSNs");
            }
            JSONArray stock = backend.list("stock");
            for (String dsn : dsns) {
                JSONObject held = backend.find("stock", "dsn", dsn);
                if (user == null || held == null || !held.getString("uniquecode").equals(user.getString("uniquecode"))) {
                    return Backend.reply("0", "DSN " + dsn + " is not in your stock");
                }
            }
            for (String dsn : dsns) {
                for (int i = 0; i < stock.length(); i++) {
                    if (stock.getJSONObject(i).getString("dsn").equals(dsn)) {
                        backend.list("sales").put(sale(backend, request, stock.getJSONObject(i), "soft_bundle").put("dsn", dsn));
                        stock.remove(i);
                    }
                }
            }
            return Backend.reply("2", "Sale of soft bundle " + request.get("dsn") + " recorded");
        });
        backend.route("/api/retailer/accessory/sellout", request -> {
            JSONObject user = backend.user(request);
            String upc = request.get("product_serial_no");
            JSONArray stock = backend.list("accessory_stock");
            for (int i = 0; user != null && i < stock.length(); i++) {
                JSONObject held = stock.getJSONObject(i);
                if (held.getString("uniquecode").equals(user.getString("uniquecode")) && held.getString("upc").equals(upc)
                        && Integer.parseInt(held.getString("qty")) > 0) {
                    held.put("qty", String.valueOf(Integer.parseInt(held.getString("qty")) - 1));
                    backend.list("sales").put(sale(backend, request, held, "accessory").put("dsn", "").put("upc", upc));
                    return Backend.reply("2", "Sale of " + upc + " recorded");
                }
            }
            return Backend.reply("0", "UPC " + upc + " is not in your stock");
        });
    }

    private static JSONObject deviceSale(Backend backend, Backend.Request request, String type) throws JSONException {
        JSONObject user = backend.user(request);
        String dsn = request.get("dsn");
        JSONArray stock = backend.list("stock");
        for (int i = 0; user != null && i < stock.length(); i++) {
            JSONObject held = stock.getJSONObject(i);
            if (held.getString("uniquecode").equals(user.getString("uniquecode")) && held.getString("dsn").equals(dsn)) {
                stock.remove(i);
                backend.list("sales").put(sale(backend, request, held, type).put("dsn", dsn));
                JSONObject ticket = backend.find("prebook_tickets", "ticket_id", request.get("ticket_id"));
                if (ticket != null) {
                    ticket.put("status", "closed");
                }
                return Backend.reply("2", "Sale of " + dsn + " recorded");
            }
        }
        return Backend.reply("0", "DSN " + dsn + " is not in your stock");
    }

    /** A sale of the held item, with the form's details; undated sales are today's. */
    private static JSONObject sale(Backend backend, Backend.Request request, JSONObject held, String type) throws JSONException {
        JSONObject sale = new JSONObject().put("asin", held.getString("asin")).put("sku", held.getString("sku"))
                .put("sub_category", held.getString("sub_category")).put("uniquecode", held.getString("uniquecode"))
                .put("type", type).put("qty", "1");
        for (String key : SALE_KEYS) {
            sale.put(key, request.get(key));
        }
        String date = request.get("sale_date");
        sale.put("sale_date", date.matches("\\d{4}-\\d{2}-\\d{2}") ? date : Backend.today());
        return sale.put("image_url", request.fileUrls.containsKey("sale_proof") ? request.fileUrls.get("sale_proof") : "");
    }
}
