package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Backend stand-in paths of the splash screen: a new install's preset data, files to download.
 */
class LoadingRoutes {

    static void register(final BackendServer server) {
        server.route("preset/data", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray books = new JsonArray();
                for (JsonElement book : server.data.getAsJsonArray("books")) {
                    if (server.data.getAsJsonArray("presetBooks").contains(book.getAsJsonObject().get("bookId"))) {
                        books.add(book);
                    }
                }
                JsonArray logos = new JsonArray();
                for (JsonElement element : server.data.getAsJsonArray("loadingLogos")) {
                    JsonObject logo = element.getAsJsonObject().deepCopy();
                    logo.addProperty("url", "download/file?name=" + logo.get("file").getAsString());
                    logos.add(logo);
                }
                JsonObject result = new JsonObject();
                result.add("books", books);
                result.add("logos", logos);
                return result;
            }
        });
        server.route("download/file", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) throws Exception {
                return Files.readAllBytes(new File("stubs/backend/files", query.get("name")).toPath());
            }
        });
    }
}
