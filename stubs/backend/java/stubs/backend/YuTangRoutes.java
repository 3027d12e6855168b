package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in routes of the book bar (not the real service): its config, whose buttons are the
 * user's chosen hobbies, the hobby tags, the kept choice and the open-page request, all from the
 * "yutang" object of data.json.
 */
class YuTangRoutes {

    static void register(final BackendServer server) {
        final JsonObject yutang = server.data.getAsJsonObject("yutang");

        server.route("yutang/bar", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject result = new JsonObject();
                for (String key : new String[]{"bookbarDomain", "answerUrl", "messageUrl", "myUrl", "questionUrl",
                        "answerScreen", "messageScreen", "myScreen", "questionScreen"}) {
                    result.add(key, yutang.get(key));
                }
                result.addProperty("isHadMessage", yutang.get("unreadMessages").getAsInt() > 0 ? 1 : 0);
                JsonArray buttons = new JsonArray();
                for (JsonElement hobby : hobbies(yutang)) {
                    if (chosen(yutang, hobby)) {
                        JsonObject button = hobby.getAsJsonObject().deepCopy();
                        button.addProperty("url", yutang.get("bookbarDomain").getAsString() + "tag?id=" + button.get("id").getAsString());
                        button.addProperty("type", "1");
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
                String ids = query.get("buttonIds");
                JsonArray chosen = new JsonArray();
                for (String id : ids == null ? new String[0] : ids.split("_")) {
                    boolean known = false;
                    for (JsonElement hobby : hobbies(yutang)) {
                        known |= hobby.getAsJsonObject().get("id").getAsString().equals(id);
                    }
                    if (!known) {
                        throw new BackendServer.Failure(101, "没有这个标签: " + id);
                    }
                    chosen.add(id);
                }
                if (chosen.size() == 0) {
                    throw new BackendServer.Failure(101, "请选择标签");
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

    static JsonArray hobbies(JsonObject yutang) {
        return yutang.getAsJsonArray("hobbies");
    }

    static boolean chosen(JsonObject yutang, JsonElement hobby) {
        return yutang.getAsJsonArray("chosen").contains(hobby.getAsJsonObject().get("id"));
    }

    static JsonObject hobbyList(JsonObject yutang) {
        JsonArray buttons = new JsonArray();
        for (JsonElement hobby : hobbies(yutang)) {
            JsonObject button = hobby.getAsJsonObject().deepCopy();
            button.addProperty("type", chosen(yutang, hobby) ? "1" : "0");
            buttons.add(button);
        }
        JsonObject result = new JsonObject();
        result.add("buttons", buttons);
        return result;
    }
}
