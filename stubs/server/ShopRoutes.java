// Stands in for the subscription calls of the app's REST API server: POST
// /subscriptions/verify_playstore checks a Play Store purchase the app hands in against the
// playstore products of stubs/server/data.json and records the subscription on the signed-in user
// (pro until the product's period after the purchase time); it answers the updated user. Served
// from RestStubServer's port; nothing here makes a user pro without a purchase to verify. It also
// works out the offer (state.promotion) each user without Pro is shown, from the products' best deal.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class ShopRoutes {
    private static final String VERIFY_PLAYSTORE = "/subscriptions/verify_playstore";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final StubData data;

    private ShopRoutes(StubData data) {
        this.data = data;
    }

    /** Serves the subscription paths from the given server; the longer prefix wins over its "/". */
    static void attach(HttpServer server, StubData data) {
        server.createContext(VERIFY_PLAYSTORE, new ShopRoutes(data)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        StubRequest request = StubRequest.read(exchange);
        int status;
        JsonObject body;
        synchronized (data) {
            JsonObject user = data.userByToken(request.header("Auth-Token"));
            if (!request.method.equals("POST")) {
                status = 405;
                body = StubData.errorEnvelope(300, "Method not allowed");
            } else if (user == null) {
                status = 401;
                body = StubData.errorEnvelope(401, "Your session has expired. Please sign in again.");
            } else {
                String problem = verify(user, StubData.object(request.json(), "payment_token"));
                status = problem == null ? 200 : 422;
                body = problem == null ? purchase(user, request) : StubData.errorEnvelope(300, problem);
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Checks the purchase and records it on the user; answers what is wrong with it, or null. An
     * order already recorded on this user verifies again without extending the subscription.
     */
    private String verify(JsonObject user, JsonObject token) {
        String orderId = StubData.string(token, "orderId", "");
        String purchaseToken = StubData.string(token, "purchaseToken", "");
        JsonArray skus = StubData.array(token, "skus");
        if (orderId.isEmpty() || purchaseToken.isEmpty() || skus.size() == 0) {
            return "The purchase is incomplete.";
        }
        JsonObject product = null;
        for (JsonElement element : data.products("playstore")) {
            if (StubData.string(element.getAsJsonObject(), "playstore_id", "").equals(skus.get(0).getAsString())) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            return "No such product: " + skus.get(0).getAsString();
        }
        JsonObject owner = data.userByOrderId(orderId);
        if (owner != null && owner != user) {
            return "This purchase belongs to another account.";
        }
        if (owner == null) {
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(token.has("purchaseTime") ? token.get("purchaseTime").getAsLong() : System.currentTimeMillis());
            end.add(Calendar.MONTH, product.get("renew_month_period").getAsInt());
            if (!user.has("order_ids")) {
                user.add("order_ids", new JsonArray());
            }
            user.getAsJsonArray("order_ids").add(orderId);
            user.addProperty("pro", true);
            user.addProperty("pro_end_date", new SimpleDateFormat(StubData.DATE_FORMAT, Locale.US).format(end.getTime()));
            user.add("pro_product", product);
        }
        return null;
    }

    /**
     * UserStateDTO.promotion: the offer for a user without Pro, none for a Pro user. It offers the
     * products' best deal, with its free trial only to a user who never subscribed (no recorded
     * order); the banner and the popup call to action follow the same offer.
     */
    static JsonObject promotion(StubData data, JsonObject user) {
        if (user.get("pro").getAsBoolean()) {
            return null;
        }
        JsonObject bestDeal = null;
        for (JsonElement element : data.products("playstore")) {
            if (element.getAsJsonObject().get("best_deal").getAsBoolean()) {
                bestDeal = element.getAsJsonObject();
            }
        }
        boolean trial = !user.has("order_ids") || user.getAsJsonArray("order_ids").size() == 0;
        String type = bestDeal == null ? "no_product" : "product";
        type += trial && (bestDeal == null || bestDeal.get("has_trial_period").getAsBoolean()) ? "_with_trial" : "_without_trial";
        JsonObject json = new JsonObject();
        json.addProperty("banner_type", type);
        json.addProperty("popup_cta_type", type);
        json.add("best_deal_product", bestDeal);
        json.addProperty("user_in_manual_sale", false);
        return json;
    }

    /** SubscriptionPurchaseDTO: the order as transaction id and the user as the app now reads it. */
    private JsonObject purchase(JsonObject user, StubRequest request) {
        JsonObject json = new JsonObject();
        json.addProperty("transaction_id", StubData.string(StubData.object(request.json(), "payment_token"), "orderId", null));
        json.add("user", data.userJson(user, request.header("Auth-Token")));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("count", 1);
        envelope.add("response", json);
        return envelope;
    }
}
