package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Map;

/**
 * Stand-in routes of the daily check-in (not the real service), on data.json's "checkin": the
 * signed days 1 (Monday) to 7 of the week of today (or of "today" when a test sets it).
 */
class CheckInRoutes {

    static void register(final BackendServer server) {
        server.route("checkin/info", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                return week(server);
            }
        });

        server.route("checkin/sign", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject checkin = checkin(server);
                String date = today(checkin).toString();
                int today = today(checkin).getDayOfWeek().getValue();
                int day = Integer.parseInt(query.get("weekdaynum"));
                JsonArray signed = checkin.getAsJsonArray("signed");
                if (signed.contains(new JsonPrimitive(day))) {
                    throw new BackendServer.Failure(101, "这一天已经签到了");
                }
                if ("1".equals(query.get("type"))) {
                    JsonObject user = server.data.getAsJsonObject("user");
                    int balance = user.get("balance").getAsInt() - checkin.get("lostSignTadou").getAsInt();
                    if (day >= today) {
                        throw new BackendServer.Failure(101, "只能补签今天之前的日子");
                    }
                    if (date.equals(checkin.get("makeUpDate").getAsString())) {
                        throw new BackendServer.Failure(101, "每天只能补签一次");
                    }
                    if (balance < 0) {
                        throw new BackendServer.Failure(101, "塔豆不足，无法补签");
                    }
                    user.addProperty("balance", balance);
                    checkin.addProperty("makeUpDate", date);
                } else if (day != today) {
                    throw new BackendServer.Failure(101, "只能签到今天");
                }
                signed.add(day);
                return signed.size();
            }
        });

        server.route("checkin/gift", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject checkin = checkin(server);
                if (checkin.get("giftTaken").getAsBoolean()) {
                    throw new BackendServer.Failure(101, "满签大礼包已领取");
                }
                if (checkin.getAsJsonArray("signed").size() < 7) {
                    throw new BackendServer.Failure(101, "签满7天才能领取大礼包");
                }
                checkin.addProperty("giftTaken", true);
                return checkin.get("gift");
            }
        });
    }

    static JsonObject checkin(BackendServer server) {
        JsonObject checkin = server.data.getAsJsonObject("checkin");
        LocalDate today = today(checkin);
        String monday = today.minusDays(today.getDayOfWeek().getValue() - 1).toString();
        if (!monday.equals(checkin.get("week").getAsString())) {
            checkin.addProperty("week", monday);
            checkin.add("signed", new JsonArray());
            checkin.addProperty("makeUpDate", "");
            checkin.addProperty("giftTaken", false);
        }
        return checkin;
    }

    static LocalDate today(JsonObject checkin) {
        return checkin.has("today") ? LocalDate.parse(checkin.get("today").getAsString()) : LocalDate.now();
    }

    /**
     * Button: 0 sign, 1 make-up (the earliest skipped day), 2 signed, 3 gift taken, 4 gift ready.
     * Prompts: 1 one make-up a day, 2 on Sunday the last make-up wins the gift, 3 it is lost.
     */
    static JsonObject week(BackendServer server) {
        JsonObject checkin = checkin(server);
        JsonArray signed = checkin.getAsJsonArray("signed");
        int today = today(checkin).getDayOfWeek().getValue();
        int skipped = 0;
        int firstSkipped = 0;
        for (int day = today - 1; day >= 1; day--) {
            if (!signed.contains(new JsonPrimitive(day))) {
                skipped++;
                firstSkipped = day;
            }
        }
        boolean madeUp = today(checkin).toString().equals(checkin.get("makeUpDate").getAsString());
        int button = checkin.get("giftTaken").getAsBoolean() ? 3 : signed.size() == 7 ? 4
                : !signed.contains(new JsonPrimitive(today)) ? 0 : skipped > 0 && !madeUp ? 1 : 2;
        int prompt = button == 1 ? (today != 7 ? 1 : skipped == 1 ? 2 : 0) : button == 2 && skipped > 0 && today == 7 ? 3 : 0;
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject bean = checkin.getAsJsonArray("rewards").get(day - 1).getAsJsonObject().deepCopy();
            int status = signed.contains(new JsonPrimitive(day)) ? 1 : day < today ? 2 : day == today ? 3 : 0;
            bean.addProperty("status", button == 1 && day == firstSkipped ? 3 : status);
            bean.addProperty("weekDayNum", day);
            days.add(bean);
        }
        JsonObject result = new JsonObject();
        result.addProperty("userSignNum", signed.size());
        result.addProperty("buttonStatus", button);
        result.add("lostSignTadou", checkin.get("lostSignTadou"));
        result.add("weekBeans", days);
        result.addProperty("messagePrompt", prompt);
        result.addProperty("currentWeekNum", today);
        result.add("signInOperate", checkin.get("operation"));
        return result;
    }
}
