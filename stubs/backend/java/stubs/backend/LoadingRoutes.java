package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Backend stand-in paths of the splash screen: the data a new install starts with (the preset
 * books and the loading logos) and plain file downloads from stubs/backend/files.
 */
class LoadingRoutes {

    static void register(final BackendServer server) {
        server.route("preset/data", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray books = new JsonArray();
                for (JsonElement id : server.data.getAsJsonArray("presetBooks")) {
                    for (JsonElement book : server.data.getAsJsonArray("books")) {
                        if (book.getAsJsonObject().get("bookId").equals(id)) {
                            books.add(book);
                        }
                    }
                }
                JsonArray logos = new JsonArray();
                for (JsonElement element : server.data.getAsJsonArray("loadingLogos")) {
                    JsonObject logo = element.getAsJsonObject().deepCopy();
                    logo.addProperty("url", "download/file?name=" + logo.remove("file").getAsString());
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
                String name = query.get("name");
                File file = new File("stubs/backend/files", name == null ? "" : name);
                if (name == null || name.contains("/") || name.startsWith(".") || !file.isFile()) {
                    throw new FileNotFoundException("no file " + name);
                }
                return Files.readAllBytes(file.toPath());
            }
        });
    }
}
