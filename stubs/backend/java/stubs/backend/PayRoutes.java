package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in routes of the borrow card's sale (not the real service). The "borrowCard" object of
 * data.json holds the tiers (prices in fen), the flags that hide pay ways, the user's card days and
 * the orders. An order is made for a tier's price and carries a card code; once the pay SDK has
 * paid it, redeeming the code adds the tier's days to the user's card, once.
 */
class PayRoutes {

    static void register(final BackendServer server) {
        server.route("borrowcard/canShow", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject card = server.data.getAsJsonObject("borrowCard");
                JsonObject buyInfo = new JsonObject();
                for (String key : new String[]{"specialMoney", "specialDays", "normalMoney", "normalDays",
                        "isShowQQPay", "isShowAliPay", "isShowWechat"}) {
                    buyInfo.add(key, card.get(key));
                }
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
                int money = Integer.parseInt(query.get("money"));
                int days;
                if (money > 0 && money == card.get("specialMoney").getAsInt()) {
                    days = card.get("specialDays").getAsInt();
                } else if (money > 0 && money == card.get("normalMoney").getAsInt()) {
                    days = card.get("normalDays").getAsInt();
                } else {
                    throw new BackendServer.Failure(101, "没有这个价格的借阅卡");
                }
                JsonArray orders = card.getAsJsonArray("orders");
                JsonObject order = new JsonObject();
                order.addProperty("orderId", "BC" + (orders.size() + 1));
                order.addProperty("code", UUID.randomUUID().toString().substring(0, 8));
                order.addProperty("money", money);
                order.addProperty("days", days);
                order.addProperty("payType", query.get("payType"));
                order.addProperty("redeemed", false);
                orders.add(order);
                JsonObject result = new JsonObject();
                result.addProperty("orderInfo", "orderId=" + order.get("orderId").getAsString() + "&money=" + money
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
                        result.add("days", order.get("days"));
                        result.add("totalDays", card.get("userDays"));
                        return result;
                    }
                }
                throw new BackendServer.Failure(101, "借阅卡卡号无效");
            }
        });
    }
}
