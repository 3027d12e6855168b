package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in routes of the book bar (not the real service), kept in the "yutang" object of data.json:
 * the bar's buttons are the chosen hobbies.
 */
class YuTangRoutes {

    static void register(final BackendServer server) {
        final JsonObject yutang = server.data.getAsJsonObject("yutang");

        server.route("yutang/bar", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject result = yutang.deepCopy();
                result.addProperty("isHadMessage", yutang.get("unreadMessages").getAsInt() > 0 ? 1 : 0);
                JsonArray buttons = new JsonArray();
                for (JsonElement hobby : yutang.getAsJsonArray("hobbies")) {
                    if (chosen(yutang, hobby)) {
                        JsonObject button = hobby.getAsJsonObject().deepCopy();
                        button.addProperty("url", yutang.get("bookbarDomain").getAsString() + "tag?id=" + button.get("id").getAsString());
                        buttons.add(button);
                    }
                }
                result.add("buttons", buttons);
                return result;
            }
        });

        server.route("yutang/hobby", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                return hobbyList(yutang);
            }
        });

        server.route("yutang/hobby/submit", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray chosen = new JsonArray();
                for (String id : query.get("buttonIds").split("_")) {
                    chosen.add(id);
                }
                yutang.add("chosen", chosen);
                return hobbyList(yutang);
            }
        });

        server.route("yutang/open", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject result = new JsonObject();
                result.addProperty("url", yutang.get("bookbarDomain").getAsString() + yutang.get("questionUrl").getAsString());
                return result;
            }
        });
    }

    static boolean chosen(JsonObject yutang, JsonElement hobby) {
        return yutang.getAsJsonArray("chosen").contains(hobby.getAsJsonObject().get("id"));
    }

    static JsonObject hobbyList(JsonObject yutang) {
        JsonArray buttons = new JsonArray();
        for (JsonElement hobby : yutang.getAsJsonArray("hobbies")) {
            JsonObject button = hobby.getAsJsonObject().deepCopy();
            button.addProperty("type", chosen(yutang, hobby) ? "1" : "0");
            buttons.add(button);
        }
        JsonObject result = new JsonObject();
        result.add("buttons", buttons);
        return result;
    }
}
