package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in routes of the main screen (not the real service): the account, the uploaded
 * preferences, the pages popped up once each, the shelf and how far its books were read.
 */
class MainRoutes implements BackendServer.Route {
    final BackendServer server;
    final String path;

    MainRoutes(BackendServer server, String path) {
        this.server = server;
        this.path = path;
    }

    static void register(BackendServer server) {
        for (String path : new String[] {"user/info", "user/uploadReadingPref", "user/popMessages", "shelf/sync",
                "shelf/updateInfo"}) {
            server.route(path, new MainRoutes(server, path));
        }
    }

    @Override
    public Object handle(Map<String, String> query, String body) {
        JsonObject main = server.data.getAsJsonObject("main");
        switch (path) {
            case "user/uploadReadingPref":
                JsonObject prefs = main.getAsJsonObject("prefs");
                prefs.addProperty("readingPref", Integer.parseInt(query.get("readingPref")));
                prefs.addProperty("age", Integer.parseInt(query.get("age")));
                return prefs;
            case "user/popMessages":
                JsonArray messages = main.getAsJsonArray("popMessages");
                main.add("popMessages", new JsonArray());
                return messages;
            case "shelf/sync":
                JsonArray shelf = new JsonArray();
                JsonArray books = new JsonArray();
                for (String id : query.get("bookIds").split(",")) {
                    if (!id.isEmpty()) {
                        shelf.add(id);
                        JsonObject named = new JsonObject();
                        named.addProperty("bookId", id);
                        named.add("bookName", BatchRoutes.book(server, id).get("bookName"));
                        books.add(named);
                    }
                }
                server.data.add("shelf", shelf);
                return books;
            case "shelf/updateInfo":
                JsonObject progress = main.getAsJsonObject("readProgress");
                for (String pair : query.get("info").split(",")) {
                    if (!pair.isEmpty()) {
                        String[] parts = pair.split(":");
                        BatchRoutes.book(server, parts[0]);
                        progress.addProperty(parts[0], Integer.parseInt(parts[1]));
                    }
                }
                return progress;
            default:
                return server.data.getAsJsonObject("user");
        }
    }
}
