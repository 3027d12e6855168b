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
 * Stand-in routes of batch download (not the real service). Chapter n of a book has id
 * bookId * 1000 + n and status 0 (free), 1 (in "boughtChapters") or -1; "batch" holds the coupon
 * balance and the discount tiers. Purchases are charged coupons first.
 */
class BatchRoutes implements BackendServer.Route {
    final BackendServer server;
    final String path;

    BatchRoutes(BackendServer server, String path) {
        this.server = server;
        this.path = path;
    }

    static void register(BackendServer server) {
        for (String path : new String[] {"batch/list", "batch/check", "batch/pay", "user/balance", "batch/buyBook",
                "batch/borrow", "batch/recharge/order", "chapter/download"}) {
            server.route(path, new BatchRoutes(server, path));
        }
    }

    @Override
    public Object handle(Map<String, String> query, String body) {
        JsonObject book = query.containsKey("bookId") ? book(server, query.get("bookId")) : null;
        String ids = query.get("chapterIds");
        switch (path) {
            case "batch/list":
                return list(book);
            case "batch/check":
                return priceOf(server, book, ids);
            case "batch/pay":
                JsonObject price = priceOf(server, book, ids);
                boolean right = Integer.parseInt(query.get("payment")) == price.get("discountTadou").getAsInt();
                return right ? pay(server, book, ids, price) : price;
            case "batch/buyBook":
                return pay(server, book, null, priceOf(server, book, null));
            case "batch/borrow":
                book.addProperty("borrowed", true);
                return 1;
            case "batch/recharge/order":
                JsonObject batch = server.data.getAsJsonObject("batch");
                int orderId = intOf(batch, "rechargeOrders") + 1;
                batch.addProperty("rechargeOrders", orderId);
                JsonObject order = new JsonObject();
                order.addProperty("orderInfo", "orderId=R" + orderId + "&money=" + query.get("money") + "&payType=recharge");
                return order;
            case "chapter/download":
                int n = Integer.parseInt(query.get("chapterNum"));
                if (status(book, n) == -1 && !book.has("borrowed")) {
                    throw new BackendServer.Failure(302, "本章需购买后阅读");
                }
                return ("第" + n + "章\n\n" + book.get("intro").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            default:
                return balance(server, new JsonObject());
        }
    }

    JsonObject list(JsonObject book) {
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
            // sold whole: B the unbought chapters' sum, A after the tier
            JsonObject whole = priceOf(server, book, null);
            result.add("vipThresholdA", whole.get("discountTadou"));
            result.add("vipThresholdB", whole.get("sum"));
        }
        result.addProperty("userLevel", intOf(server.data.getAsJsonObject("user"), "level"));
        result.addProperty("salePrice", sale(book));
        return result;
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

    static boolean sale(JsonObject book) {
        return book.has("sale") && book.get("sale").getAsBoolean();
    }

    /**
     * The chapters still to be bought among comma-separated chapter ids, or among all for null.
     */
    static List<Integer> unbought(JsonObject book, String chapterIds) {
        List<Integer> chapters = new ArrayList<>();
        for (int n = 1; n <= intOf(book, "chapterCount"); n++) {
            if (status(book, n) == -1 && (chapterIds == null || ("," + chapterIds + ",").contains("," + chapterId(book, n) + ","))) {
                chapters.add(n);
            }
        }
        return chapters;
    }

    /**
     * The server's own price: the sum, the percent of the highest tier the count reaches (100
     * for none or on sale) and the discounted price rounded down.
     */
    static JsonObject priceOf(BackendServer server, JsonObject book, String chapterIds) {
        List<Integer> chapters = unbought(book, chapterIds);
        int sum = 0;
        for (int n : chapters) {
            sum += price(book, n);
        }
        int best = 0;
        int discount = 100;
        for (JsonElement tier : server.data.getAsJsonObject("batch").getAsJsonArray("discounts")) {
            int tierCount = intOf(tier.getAsJsonObject(), "chapterCount");
            if (chapters.size() >= tierCount && tierCount > best && !sale(book)) {
                best = tierCount;
                discount = intOf(tier.getAsJsonObject(), "discountValue");
            }
        }
        JsonObject result = balance(server, new JsonObject());
        result.addProperty("sum", sum);
        result.addProperty("discountValue", discount);
        result.addProperty("discountTadou", sum * discount / 100);
        return result;
    }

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
        if (!book.has("boughtChapters")) {
            book.add("boughtChapters", new JsonArray());
        }
        for (int n : unbought(book, chapterIds)) {
            book.getAsJsonArray("boughtChapters").add(n);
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
