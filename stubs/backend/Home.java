/*
 * Part of the backend stand-in (see Backend): what the home screen loads for every other screen,
 * the store's product catalogue and the ticket subjects.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Home {

    static void register(final Backend backend) {
        backend.route("/api/retailer/product_list", request -> {
            JSONArray catalogue = new JSONArray(backend.state.getJSONArray("catalogue").toString());
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject category = catalogue.getJSONObject(i);
                category.put("img", backend.absolute(category.getString("img")));
            }
            return Backend.reply("1", "Products").put("data", catalogue);
        });
        backend.route("/api/retailer/ticket/subjects", request ->
                Backend.reply("1", "Subjects").put("data", backend.state.getJSONArray("ticket_subjects")));
    }
}
