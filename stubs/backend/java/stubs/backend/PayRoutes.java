package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in routes of the borrow card's sale (not the real service), on data.json's "borrowCard".
 * An order for a tier's price carries a card code; redeeming it adds the tier's days, once.
 */
class PayRoutes {

    static void register(final BackendServer server) {
        server.route("borrowcard/canShow", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject card = server.data.getAsJsonObject("borrowCard");
                JsonObject buyInfo = card.deepCopy();
                buyInfo.remove("orders");
                buyInfo.remove("userDays");
                JsonObject result = new JsonObject();
                result.addProperty("canShow", card.get("normalMoney").getAsInt() > 0);
                result.add("buyInfo", buyInfo);
                return result;
            }
        });

        server.route("pay/order", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject card = server.data.getAsJsonObject("borrowCard");
                String money = query.get("money");
                String tier = money.equals(card.get("specialMoney").getAsString()) ? "specialDays"
                        : money.equals(card.get("normalMoney").getAsString()) ? "normalDays" : null;
                if (tier == null || Integer.parseInt(money) <= 0) {
                    throw new BackendServer.Failure(101, "没有这个价格的借阅卡");
                }
                JsonObject order = new JsonObject();
                order.addProperty("code", UUID.randomUUID().toString().substring(0, 8));
                order.add("days", card.get(tier));
                order.addProperty("redeemed", false);
                card.getAsJsonArray("orders").add(order);
                JsonObject result = new JsonObject();
                result.addProperty("orderInfo", "orderId=BC" + card.getAsJsonArray("orders").size() + "&money=" + money
                        + "&payType=" + query.get("payType"));
                result.add("code", order.get("code"));
                return result;
            }
        });

        server.route("pay/borrowcard", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject card = server.data.getAsJsonObject("borrowCard");
                for (JsonElement element : card.getAsJsonArray("orders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (order.get("code").getAsString().equals(query.get("code"))) {
                        if (order.get("redeemed").getAsBoolean()) {
                            throw new BackendServer.Failure(101, "借阅卡卡号已使用");
                        }
                        order.addProperty("redeemed", true);
                        card.addProperty("userDays", card.get("userDays").getAsInt() + order.get("days").getAsInt());
                        JsonObject result = new JsonObject();
                        result.add("totalDays", card.get("userDays"));
                        return result;
                    }
                }
                throw new BackendServer.Failure(101, "借阅卡卡号无效");
            }
        });
    }
}
