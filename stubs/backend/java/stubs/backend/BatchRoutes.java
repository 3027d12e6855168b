package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in routes of batch download (not the real service). Each book's chapters come from its
 * chapterCount, freeChapters and chapterPrice; chapter n has id bookId * 1000 + n and status 0
 * (free), 1 (bought, kept in the book's "boughtChapters") or -1 (to be bought). The "batch"
 * object of data.json holds the coupon balance and the discount tiers; user.balance is the
 * tadou balance. Purchases are charged coupons first. Also serves a chapter's text.
 */
class BatchRoutes {

    static void register(final BackendServer server) {
        server.route("batch/list", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = book(server, query.get("bookId"));
                JsonObject result = balance(server);
                result.addProperty("bookName", book.get("bookName").getAsString());
                result.addProperty("canBorrow", intOf(book, "canBorrow"));
                result.addProperty("isBorrowed", book.has("borrowed") ? 1 : 0);
                JsonArray chapters = new JsonArray();
                int unbought = 0;
                int unboughtSum = 0;
                for (int n = 1; n <= intOf(book, "chapterCount"); n++) {
                    JsonObject chapter = new JsonObject();
                    chapter.addProperty("chapterId", chapterId(book, n));
                    chapter.addProperty("chapterNum", n);
                    chapter.addProperty("chapterName", "第" + n + "章");
                    chapter.addProperty("price", price(book, n));
                    chapter.addProperty("status", status(book, n));
                    chapters.add(chapter);
                    if (status(book, n) == -1) {
                        unbought++;
                        unboughtSum += price(book, n);
                    }
                }
                result.add("chapters", chapters);
                result.add("discounts", server.data.getAsJsonObject("batch").get("discounts"));
                boolean vip = book.get("vip").getAsBoolean();
                result.addProperty("vipBookFlag", vip ? 1 : 0);
                if (vip) {
                    // A VIP book is sold whole: B is the sum of its unbought chapters, A that sum
                    // after the discount tier, C no further sale price.
                    result.addProperty("vipThresholdA", unboughtSum * discount(server, book, unbought) / 100);
                    result.addProperty("vipThresholdB", unboughtSum);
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
                int price = result.get("discountTadou").getAsInt();
                if (Integer.parseInt(query.get("payment")) != price) {
                    return result;
                }
                charge(server, price);
                for (String id : query.get("chapterIds").split(",")) {
                    buy(book, Integer.parseInt(id.trim()) - chapterId(book, 0));
                }
                JsonObject paid = balance(server);
                paid.add("sum", result.get("sum"));
                paid.add("discountValue", result.get("discountValue"));
                paid.add("discountTadou", result.get("discountTadou"));
                paid.addProperty("paid", true);
                return paid;
            }
        });

        server.route("user/balance", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                return balance(server);
            }
        });

        server.route("batch/buyBook", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = book(server, query.get("bookId"));
                if (!book.get("vip").getAsBoolean()) {
                    throw new BackendServer.Failure(303, "本书不能整本购买");
                }
                int unbought = 0;
                int sum = 0;
                for (int n = 1; n <= intOf(book, "chapterCount"); n++) {
                    if (status(book, n) == -1) {
                        unbought++;
                        sum += price(book, n);
                    }
                }
                int discount = discount(server, book, unbought);
                charge(server, sum * discount / 100);
                for (int n = 1; n <= intOf(book, "chapterCount"); n++) {
                    buy(book, n);
                }
                JsonObject result = balance(server);
                result.addProperty("sum", sum);
                result.addProperty("discountValue", discount);
                result.addProperty("discountTadou", sum * discount / 100);
                result.addProperty("paid", true);
                return result;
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

    static void buy(JsonObject book, int n) {
        if (status(book, n) == -1) {
            if (!book.has("boughtChapters")) {
                book.add("boughtChapters", new JsonArray());
            }
            book.getAsJsonArray("boughtChapters").add(n);
        }
    }

    /**
     * The percent of the highest tier that count reaches, 100 for none or for a book on sale.
     */
    static int discount(BackendServer server, JsonObject book, int count) {
        int best = 0;
        int value = 100;
        if (book.has("sale") && book.get("sale").getAsBoolean()) {
            return value;
        }
        for (JsonElement tier : server.data.getAsJsonObject("batch").getAsJsonArray("discounts")) {
            int tierCount = intOf(tier.getAsJsonObject(), "chapterCount");
            if (count >= tierCount && tierCount > best) {
                best = tierCount;
                value = intOf(tier.getAsJsonObject(), "discountValue");
            }
        }
        return value;
    }

    /**
     * The server's own price of the given chapter ids: the sum of those still to be bought, the
     * tier for their count and the discounted price rounded down; paid is false.
     */
    static JsonObject priceOf(BackendServer server, JsonObject book, String chapterIds) {
        int count = 0;
        int sum = 0;
        for (String id : chapterIds.split(",")) {
            int n = Integer.parseInt(id.trim()) - chapterId(book, 0);
            if (n >= 1 && n <= intOf(book, "chapterCount") && status(book, n) == -1) {
                count++;
                sum += price(book, n);
            }
        }
        int discount = discount(server, book, count);
        JsonObject result = balance(server);
        result.addProperty("sum", sum);
        result.addProperty("discountValue", discount);
        result.addProperty("discountTadou", sum * discount / 100);
        result.addProperty("paid", false);
        return result;
    }

    static JsonObject balance(BackendServer server) {
        JsonObject result = new JsonObject();
        result.addProperty("tadouBalance", intOf(server.data.getAsJsonObject("user"), "balance"));
        result.addProperty("couponBalance", intOf(server.data.getAsJsonObject("batch"), "coupon"));
        return result;
    }

    /**
     * Takes the amount from the coupons first, then from the tadou balance.
     */
    static void charge(BackendServer server, int amount) {
        JsonObject user = server.data.getAsJsonObject("user");
        JsonObject batch = server.data.getAsJsonObject("batch");
        int coupon = intOf(batch, "coupon");
        int tadou = intOf(user, "balance");
        if (coupon + tadou < amount) {
            throw new BackendServer.Failure(301, "余额不足");
        }
        int fromCoupon = Math.min(coupon, amount);
        batch.addProperty("coupon", coupon - fromCoupon);
        user.addProperty("balance", tadou - (amount - fromCoupon));
    }

    static int intOf(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }
}
