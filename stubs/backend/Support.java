/*
 * Part of the backend stand-in (see Backend): support tickets (with an optional image), DSN
 * issues, and tickets to delete DSNs from the store's stock.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Support {

    static final String[] TICKET_KEYS = {"ticket_id", "subject", "dt", "status", "remarks", "AM", "SM", "description",
            "image_url", "product_category", "dsn", "dsn1"};
    static final String[] DELETE_TICKET_KEYS = {"ticket_id", "subject", "dt", "status", "reason", "dsn", "description",
            "product_category"};

    static void register(final Backend backend) {
        backend.route("/api/retailer/ticket/view", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            return Backend.reply("1", "Tickets").put("data", tickets(backend, "tickets", user, TICKET_KEYS));
        });
        backend.route("/api/retailer/ticket/raise", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            if (request.get("subject").isEmpty()) {
                return Backend.reply("0", "Select a subject");
            }
            String image = request.fileUrls.containsKey("attachment") ? request.fileUrls.get("attachment") : "";
            JSONObject ticket = new JSONObject().put("ticket_id", nextTicketId(backend))
                    .put("uniquecode", user.getString("uniquecode")).put("subject", request.get("subject"))
                    .put("dt", Backend.today()).put("status", "Open").put("remarks", "").put("AM", "").put("SM", "")
                    .put("description", request.get("description")).put("image_url", image)
                    .put("product_category", request.get("sku")).put("asin", request.get("asin"))
                    .put("sub_category", request.get("sub_category")).put("dsn", request.get("dsn"))
                    .put("dsn1", request.get("dsn1"));
            backend.list("tickets").put(ticket);
            return Backend.reply("2", "Ticket " + ticket.getString("ticket_id") + " raised");
        });
        backend.route("/api/retailer/dsn_issue/lists", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            JSONArray issues = new JSONArray();
            JSONArray filter = new JSONArray();
            JSONArray all = backend.list("dsn_issues");
            for (int i = 0; i < all.length(); i++) {
                JSONObject issue = all.getJSONObject(i);
                if (issue.getString("uniquecode").equals(user.getString("uniquecode"))) {
                    issues.put(new JSONObject().put("asin", issue.getString("asin")).put("dsn", issue.getString("dsn"))
                            .put("date", issue.getString("date")).put("status", issue.getString("status"))
                            .put("category", issue.getString("category")));
                    addOnce(filter, issue.getString("status"));
                }
            }
            return Backend.reply("1", "DSN issues").put("data", new JSONObject().put("issues", issues).put("filter", filter));
        });
        backend.route("/api/retailer/dsn_issue/create", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            if (request.get("dsn").length() != 16 || request.get("asin").isEmpty()) {
                return Backend.reply("0", "Give the product and its 16 character DSN");
            }
            backend.list("dsn_issues").put(new JSONObject().put("uniquecode", user.getString("uniquecode"))
                    .put("store_id", request.get("store_id")).put("dsn", request.get("dsn")).put("asin", request.get("asin"))
                    .put("category", request.get("sku")).put("sub_category", request.get("sub_category"))
                    .put("remarks", request.get("remarks")).put("date", Backend.today()).put("status", "Open"));
            return Backend.reply("2", "DSN issue raised for " + request.get("dsn"));
        });
        backend.route("/api/retailer/dsn_list", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            JSONArray dsns = new JSONArray();
            JSONArray stock = backend.list("stock");
            for (int i = 0; i < stock.length(); i++) {
                JSONObject item = stock.getJSONObject(i);
                if (item.getString("uniquecode").equals(user.getString("uniquecode"))) {
                    dsns.put(new JSONObject().put("dsn", item.getString("dsn")).put("category", item.getString("sku"))
                            .put("sub_category", item.getString("sub_category")).put("asin", item.getString("asin")));
                }
            }
            if (dsns.length() == 0) {
                return Backend.reply("0", "No DSN in stock");
            }
            return Backend.reply("1", "DSNs in stock").put("data", dsns);
        });
        backend.route("/api/retailer/ticket/dsn_delete_from_stock", request -> dsnTicket(backend, request, "dsn_delete_tickets",
                "Delete DSN from Stock"));
        backend.route("/api/retailer/ticket/backdated_sale", request -> dsnTicket(backend, request, "tickets", "Backdated Sales"));
        backend.route("/api/retailer/ticket/view_dsn_delete_from_stock_ticket", request -> {
            JSONObject user = backend.user(request);
            if (user == null) {
                return Backend.reply("0", "Unknown user");
            }
            return Backend.reply("1", "Delete tickets").put("data", tickets(backend, "dsn_delete_tickets", user, DELETE_TICKET_KEYS));
        });
    }

    /**
     * A ticket for DSNs in the user's stock, with a reason, kept in the list; the support tickets
     * list shows its reason as the remarks and its DSNs (AM "No", SM).
     */
    private static JSONObject dsnTicket(Backend backend, Backend.Request request, String key, String subject) throws JSONException {
        JSONObject user = backend.user(request);
        if (user == null) {
            return Backend.reply("0", "Unknown user");
        }
        for (String dsn : request.get("dsn").split(",")) {
            JSONObject item = backend.find("stock", "dsn", dsn);
            if (item == null || !item.getString("uniquecode").equals(user.getString("uniquecode"))) {
                return Backend.reply("0", "DSN " + dsn + " is not in your stock");
            }
        }
        if (request.get("reason").isEmpty()) {
            return Backend.reply("0", "Give a reason");
        }
        JSONObject ticket = new JSONObject().put("ticket_id", nextTicketId(backend))
                .put("uniquecode", user.getString("uniquecode")).put("subject", subject)
                .put("dt", Backend.today()).put("status", "Open").put("reason", request.get("reason"))
                .put("dsn", request.get("dsn")).put("description", request.get("description"))
                .put("product_category", request.get("sku")).put("asin", request.get("asin"))
                .put("sub_category", request.get("sub_category")).put("remarks", request.get("reason"))
                .put("AM", "No").put("SM", request.get("dsn"));
        backend.list(key).put(ticket);
        return Backend.reply("2", subject + " ticket " + ticket.getString("ticket_id") + " raised");
    }

    /** The user's tickets of a list, with the open, closed and pending counts and their statuses. */
    private static JSONObject tickets(Backend backend, String key, JSONObject user, String[] keys) throws JSONException {
        JSONArray tickets = new JSONArray();
        JSONArray statuses = new JSONArray();
        int open = 0, closed = 0, pending = 0;
        JSONArray all = backend.list(key);
        for (int i = 0; i < all.length(); i++) {
            JSONObject ticket = all.getJSONObject(i);
            if (!ticket.getString("uniquecode").equals(user.getString("uniquecode"))) {
                continue;
            }
            JSONObject shown = new JSONObject();
            for (String field : keys) {
                shown.put(field, ticket.optString(field));
            }
            if (shown.optString("image_url").startsWith("/")) {
                shown.put("image_url", backend.absolute(shown.getString("image_url")));
            }
            tickets.put(shown);
            String status = ticket.getString("status");
            open += status.equals("Open") ? 1 : 0;
            closed += status.equals("Closed") ? 1 : 0;
            pending += status.equals("Pending") ? 1 : 0;
            addOnce(statuses, status);
        }
        return new JSONObject().put("open", String.valueOf(open)).put("closed", String.valueOf(closed))
                .put("pending", String.valueOf(pending)).put("tickets", tickets).put("status", statuses);
    }

    private static String nextTicketId(Backend backend) throws JSONException {
        return "TKT" + (1001 + backend.list("tickets").length() + backend.list("dsn_delete_tickets").length());
    }

    private static void addOnce(JSONArray values, String value) throws JSONException {
        for (int i = 0; i < values.length(); i++) {
            if (values.getString(i).equals(value)) {
                return;
            }
        }
        values.put(value);
    }
}
