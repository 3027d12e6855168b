package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in routes of the main screen (not the real service): the user's account, the reading
 * preferences it uploads, the pages popped up once each ("main"."popMessages"), and the shelf
 * ("shelf", book ids) with how far each book was read ("main"."readProgress").
 */
class MainRoutes {

    static void register(final BackendServer server) {
        server.route("user/info", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                return server.data.getAsJsonObject("user");
            }
        });

        server.route("user/uploadReadingPref", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject prefs = main(server).getAsJsonObject("prefs");
                prefs.addProperty("readingPref", Integer.parseInt(query.get("readingPref")));
                prefs.addProperty("age", Integer.parseInt(query.get("age")));
                return prefs;
            }
        });

        server.route("user/popMessages", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject main = main(server);
                JsonArray messages = main.getAsJsonArray("popMessages");
                main.add("popMessages", new JsonArray());
                return messages;
            }
        });

        server.route("shelf/sync", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray shelf = new JsonArray();
                JsonArray books = new JsonArray();
                String ids = query.get("bookIds");
                for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
                    shelf.add(id);
                    JsonObject named = new JsonObject();
                    named.addProperty("bookId", id);
                    named.add("bookName", BatchRoutes.book(server, id).get("bookName"));
                    books.add(named);
                }
                server.data.add("shelf", shelf);
                return books;
            }
        });

        server.route("shelf/updateInfo", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject progress = main(server).getAsJsonObject("readProgress");
                String info = query.get("info");
                for (String pair : info == null || info.isEmpty() ? new String[0] : info.split(",")) {
                    String[] parts = pair.split(":");
                    progress.add(BatchRoutes.book(server, parts[0]).get("bookId").getAsString(),
                            new JsonPrimitive(Integer.parseInt(parts[1])));
                }
                return progress;
            }
        });
    }

    static JsonObject main(BackendServer server) {
        return server.data.getAsJsonObject("main");
    }
}
