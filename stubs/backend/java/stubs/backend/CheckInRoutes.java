package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

/**
 * Stand-in routes of the daily check-in (not the real service). The "checkin" object of data.json
 * holds the day rewards, the full-week gift, the make-up cost (lostSignTadou, taken from
 * user.balance), the operation entry and the user's week: the signed days 1 (Monday) to 7, the
 * date of the last make-up and whether the gift was taken. The week is that of the real current
 * date, or of "today" when a test sets it; a new week starts empty. Days before today that are
 * not signed are skipped; one of them may be made up a day.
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
                int today = today(checkin).getDayOfWeek().getValue();
                int day = Integer.parseInt(query.get("weekdaynum"));
                if (signed(checkin, day)) {
                    throw new BackendServer.Failure(101, "这一天已经签到了");
                }
                if ("1".equals(query.get("type"))) {
                    if (day >= today) {
                        throw new BackendServer.Failure(101, "只能补签今天之前的日子");
                    }
                    if (today(checkin).toString().equals(checkin.get("makeUpDate").getAsString())) {
                        throw new BackendServer.Failure(101, "每天只能补签一次");
                    }
                    JsonObject user = server.data.getAsJsonObject("user");
                    int cost = checkin.get("lostSignTadou").getAsInt();
                    if (user.get("balance").getAsInt() < cost) {
                        throw new BackendServer.Failure(101, "塔豆不足，无法补签");
                    }
                    user.addProperty("balance", user.get("balance").getAsInt() - cost);
                    checkin.addProperty("makeUpDate", today(checkin).toString());
                } else if (day != today) {
                    throw new BackendServer.Failure(101, "只能签到今天");
                }
                checkin.getAsJsonArray("signed").add(day);
                JsonObject result = new JsonObject();
                result.addProperty("userSignNum", checkin.getAsJsonArray("signed").size());
                result.add("balance", server.data.getAsJsonObject("user").get("balance"));
                return result;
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

    /**
     * The check-in state, emptied when the stored week is not the current one.
     */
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

    static boolean signed(JsonObject checkin, int day) {
        for (JsonElement signed : checkin.getAsJsonArray("signed")) {
            if (signed.getAsInt() == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * The week as the app reads it. Day status: 1 signed, 2 skipped, 3 to sign, 0 to come. The
     * button: 0 sign, 1 make-up, 2 signed, 3 gift taken, 4 gift ready; in make-up mode the earliest
     * skipped day is the one to sign. Prompts: 1 one make-up a day, 2 on Sunday the last make-up
     * still wins the gift, 3 on Sunday the gift is lost.
     */
    static JsonObject week(BackendServer server) {
        JsonObject checkin = checkin(server);
        int today = today(checkin).getDayOfWeek().getValue();
        int signedNum = checkin.getAsJsonArray("signed").size();
        int skipped = 0;
        int firstSkipped = 0;
        for (int day = today - 1; day >= 1; day--) {
            if (!signed(checkin, day)) {
                skipped++;
                firstSkipped = day;
            }
        }
        boolean madeUp = today(checkin).toString().equals(checkin.get("makeUpDate").getAsString());
        int button;
        if (checkin.get("giftTaken").getAsBoolean()) {
            button = 3;
        } else if (signedNum == 7) {
            button = 4;
        } else if (!signed(checkin, today)) {
            button = 0;
        } else if (skipped > 0 && !madeUp) {
            button = 1;
        } else {
            button = 2;
        }
        int prompt = 0;
        if (button == 1) {
            prompt = today != 7 ? 1 : skipped == 1 ? 2 : 0;
        } else if (button == 2 && skipped > 0 && today == 7) {
            prompt = 3;
        }
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject bean = checkin.getAsJsonArray("rewards").get(day - 1).getAsJsonObject().deepCopy();
            int status = signed(checkin, day) ? 1 : day < today ? 2 : day == today ? 3 : 0;
            bean.addProperty("status", button == 1 && day == firstSkipped ? 3 : status);
            bean.addProperty("weekDayNum", day);
            days.add(bean);
        }
        JsonObject result = new JsonObject();
        result.addProperty("userSignNum", signedNum);
        result.addProperty("buttonStatus", button);
        result.add("lostSignTadou", checkin.get("lostSignTadou"));
        result.add("weekBeans", days);
        result.addProperty("messagePrompt", prompt);
        result.addProperty("currentWeekNum", today);
        result.add("signInOperate", checkin.get("operation"));
        return result;
    }
}
