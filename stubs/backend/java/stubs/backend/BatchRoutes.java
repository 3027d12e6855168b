package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in routes of batch download (not the real service). Each book's chapters come from its
 * chapterCount, freeChapters and chapterPrice; chapter n has id bookId * 1000 + n and status 0
 * (free), 1 (bought, kept in the book's "boughtChapters") or -1 (to be bought). The "batch"
 * object of data.json holds the coupon balance and the discount tiers; user.balance is the
 * tadou balance. Purchases are charged coupons first. Also takes recharge orders (kept in
 * "batch", paid or not only at the pay SDK) and serves a chapter's text.
 */
class BatchRoutes {

    static void register(final BackendServer server) {
        server.route("batch/list", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = book(server, query.get("bookId"));
                JsonObject result = balance(server, new JsonObject());
                result.add("bookName", book.get("bookName"));
                result.addProperty("canBorrow", intOf(book, "canBorrow"));
                result.addProperty("isBorrowed", book.has("borrowed") ? 1 : 0);
                JsonArray chapters = new JsonArray();
                for (int n = 1; n <= intOf(book, "chapterCount"); n++) {
                    JsonObject chapter = new JsonObject();
                    chapter.addProperty("chapterId", chapterId(book, n));
                    chapter.addProperty("chapterNum", n);
                    chapter.addProperty("chapterName", "第" + n + "章");
                    chapter.addProperty("price", price(book, n));
                    chapter.addProperty("status", status(book, n));
                    chapters.add(chapter);
                }
                result.add("chapters", chapters);
                result.add("discounts", server.data.getAsJsonObject("batch").get("discounts"));
                boolean vip = book.get("vip").getAsBoolean();
                result.addProperty("vipBookFlag", vip ? 1 : 0);
                if (vip) {
                    // A VIP book is sold whole: B is the sum of its unbought chapters, A that sum
                    // after the discount tier, C no further sale price.
                    JsonObject whole = priceOf(server, book, null);
                    result.add("vipThresholdA", whole.get("discountTadou"));
                    result.add("vipThresholdB", whole.get("sum"));
                    result.addProperty("vipThresholdC", 0);
                }
                result.addProperty("userLevel", intOf(server.data.getAsJsonObject("user"), "level"));
                result.addProperty("salePrice", book.has("sale") && book.get("sale").getAsBoolean());
                return result;
            }
        });

        server.route("batch/check", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                return priceOf(server, book(server, query.get("bookId")), query.get("chapterIds"));
            }
        });

        server.route("batch/pay", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = book(server, query.get("bookId"));
                JsonObject result = priceOf(server, book, query.get("chapterIds"));
                if (Integer.parseInt(query.get("payment")) != result.get("discountTadou").getAsInt()) {
                    return result;
                }
                return pay(server, book, query.get("chapterIds"), result);
            }
        });

        server.route("user/balance", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                return balance(server, new JsonObject());
            }
        });

        server.route("batch/buyBook", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = book(server, query.get("bookId"));
                if (!book.get("vip").getAsBoolean()) {
                    throw new BackendServer.Failure(303, "本书不能整本购买");
                }
                return pay(server, book, null, priceOf(server, book, null));
            }
        });

        server.route("batch/borrow", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                book(server, query.get("bookId")).addProperty("borrowed", true);
                JsonObject result = new JsonObject();
                result.addProperty("isBorrowed", 1);
                return result;
            }
        });

        server.route("batch/recharge/order", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                int money = Integer.parseInt(query.get("money"));
                if (money <= 0) {
                    throw new BackendServer.Failure(101, "充值金额不对");
                }
                JsonObject batch = server.data.getAsJsonObject("batch");
                if (!batch.has("rechargeOrders")) {
                    batch.add("rechargeOrders", new JsonArray());
                }
                String orderId = "R" + (batch.getAsJsonArray("rechargeOrders").size() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("orderId", orderId);
                order.addProperty("money", money);
                batch.getAsJsonArray("rechargeOrders").add(order);
                JsonObject result = new JsonObject();
                result.addProperty("orderInfo", "orderId=" + orderId + "&money=" + money + "&payType=recharge");
                result.addProperty("code", orderId);
                return result;
            }
        });

        server.route("chapter/download", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = book(server, query.get("bookId"));
                int n = Integer.parseInt(query.get("chapterNum"));
                if (n < 1 || n > intOf(book, "chapterCount")) {
                    throw new BackendServer.Failure(404, "没有这一章");
                }
                if (status(book, n) == -1 && !book.has("borrowed")) {
                    throw new BackendServer.Failure(302, "本章需购买后阅读");
                }
                String text = "第" + n + "章\n\n" + book.get("bookName").getAsString() + "（" + book.get("author").getAsString()
                        + "）\n\n" + book.get("intro").getAsString() + "\n";
                return text.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    static JsonObject book(BackendServer server, String bookId) {
        for (JsonElement book : server.data.getAsJsonArray("books")) {
            if (book.getAsJsonObject().get("bookId").getAsString().equals(bookId)) {
                return book.getAsJsonObject();
            }
        }
        throw new BackendServer.Failure(404, "没有这本书");
    }

    static int chapterId(JsonObject book, int n) {
        return Integer.parseInt(book.get("bookId").getAsString()) * 1000 + n;
    }

    static int price(JsonObject book, int n) {
        return n <= intOf(book, "freeChapters") ? 0 : intOf(book, "chapterPrice");
    }

    static int status(JsonObject book, int n) {
        if (n <= intOf(book, "freeChapters")) {
            return 0;
        }
        return book.has("boughtChapters") && book.getAsJsonArray("boughtChapters").contains(new JsonPrimitive(n)) ? 1 : -1;
    }

    /**
     * The chapter numbers of comma-separated chapter ids, or all the book's chapters for null.
     */
    static List<Integer> chapters(JsonObject book, String chapterIds) {
        List<Integer> chapters = new ArrayList<>();
        if (chapterIds == null) {
            for (int n = 1; n <= intOf(book, "chapterCount"); n++) {
                chapters.add(n);
            }
        } else {
            for (String id : chapterIds.split(",")) {
                int n = Integer.parseInt(id.trim()) - chapterId(book, 0);
                if (n >= 1 && n <= intOf(book, "chapterCount")) {
                    chapters.add(n);
                }
            }
        }
        return chapters;
    }

    /**
     * The server's own price of the chapters: the sum of those still to be bought, the percent of
     * the highest tier their count reaches (100 for none or for a book on sale) and the discounted
     * price rounded down; paid is false.
     */
    static JsonObject priceOf(BackendServer server, JsonObject book, String chapterIds) {
        int count = 0;
        int sum = 0;
        for (int n : chapters(book, chapterIds)) {
            if (status(book, n) == -1) {
                count++;
                sum += price(book, n);
            }
        }
        int best = 0;
        int discount = 100;
        for (JsonElement tier : server.data.getAsJsonObject("batch").getAsJsonArray("discounts")) {
            int tierCount = intOf(tier.getAsJsonObject(), "chapterCount");
            if (count >= tierCount && tierCount > best && !(book.has("sale") && book.get("sale").getAsBoolean())) {
                best = tierCount;
                discount = intOf(tier.getAsJsonObject(), "discountValue");
            }
        }
        JsonObject result = balance(server, new JsonObject());
        result.addProperty("sum", sum);
        result.addProperty("discountValue", discount);
        result.addProperty("discountTadou", sum * discount / 100);
        result.addProperty("paid", false);
        return result;
    }

    /**
     * Charges the priced amount, coupons first, and marks the chapters bought.
     */
    static JsonObject pay(BackendServer server, JsonObject book, String chapterIds, JsonObject price) {
        JsonObject user = server.data.getAsJsonObject("user");
        JsonObject batch = server.data.getAsJsonObject("batch");
        int amount = price.get("discountTadou").getAsInt();
        int coupon = intOf(batch, "coupon");
        if (coupon + intOf(user, "balance") < amount) {
            throw new BackendServer.Failure(301, "余额不足");
        }
        batch.addProperty("coupon", coupon - Math.min(coupon, amount));
        user.addProperty("balance", intOf(user, "balance") - (amount - Math.min(coupon, amount)));
        for (int n : chapters(book, chapterIds)) {
            if (status(book, n) == -1) {
                if (!book.has("boughtChapters")) {
                    book.add("boughtChapters", new JsonArray());
                }
                book.getAsJsonArray("boughtChapters").add(n);
            }
        }
        price.addProperty("paid", true);
        return balance(server, price);
    }

    static JsonObject balance(BackendServer server, JsonObject result) {
        result.addProperty("tadouBalance", intOf(server.data.getAsJsonObject("user"), "balance"));
        result.addProperty("couponBalance", intOf(server.data.getAsJsonObject("batch"), "coupon"));
        return result;
    }

    static int intOf(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }
}
