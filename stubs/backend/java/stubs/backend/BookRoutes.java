package stubs.backend;

import static stubs.backend.BatchRoutes.intOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in routes of the book service (not the real service): details, comments ("comments": book
 * id to a list, newest last), related books, categories (a book's categoryId is a tag), the shelf.
 */
class BookRoutes implements BackendServer.Route {
    final BackendServer server;
    final String path;

    BookRoutes(BackendServer server, String path) {
        this.server = server;
        this.path = path;
    }

    static void register(BackendServer server) {
        for (String path : new String[]{"info", "related", "categories", "category/books", "category/new", "shelf/add",
                "comment/publish", "comment/reply"}) {
            server.route("book/" + path, new BookRoutes(server, path));
        }
    }

    @Override
    public Object handle(Map<String, String> query, String body) {
        String bookId = query.get("bookId");
        switch (path) {
            case "info": {
                JsonObject book = BatchRoutes.book(server, bookId);
                JsonObject user = server.data.getAsJsonObject("user");
                JsonArray comments = comments(bookId);
                JsonArray newestFirst = new JsonArray();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    newestFirst.add(comments.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("bookInfo", detail(book));
                result.addProperty("isOnlyWhole", book.get("wholeOnly").getAsBoolean() ? 1 : 0);
                result.add("commentList", newestFirst);
                result.addProperty("binding", user.has("username") && !user.get("username").getAsString().isEmpty());
                result.addProperty("level", intOf(user, "level") >= 1);
                return result;
            }
            case "related": {
                // type 1: the books of the book lists that hold the book; else its store category's.
                JsonObject book = BatchRoutes.book(server, bookId);
                List<JsonObject> books = new ArrayList<>();
                if ("1".equals(query.get("type"))) {
                    for (JsonElement list : server.data.getAsJsonArray("bookLists")) {
                        JsonArray ids = list.getAsJsonObject().getAsJsonArray("books");
                        for (int i = 0; ids.contains(book.get("bookId")) && i < ids.size(); i++) {
                            JsonObject other = BatchRoutes.book(server, ids.get(i).getAsString());
                            if (!books.contains(other)) {
                                books.add(other);
                            }
                        }
                    }
                } else {
                    books = booksOf(categoryOf(book).get("id").getAsString());
                }
                books.remove(book);
                return entries(books);
            }
            case "categories": {
                JsonArray blocks = new JsonArray();
                for (JsonElement element : server.data.getAsJsonArray("categories")) {
                    JsonObject category = element.getAsJsonObject();
                    JsonObject block = new JsonObject();
                    block.add("parentId", category.get("id"));
                    block.add("type", category.get("type"));
                    block.addProperty("newbookCount", newBooks(category).size());
                    JsonArray tags = new JsonArray();
                    for (JsonElement tag : category.getAsJsonArray("tags")) {
                        JsonObject bean = new JsonObject();
                        bean.add("categoryId", tag.getAsJsonObject().get("id"));
                        bean.add("categoryName", tag.getAsJsonObject().get("name"));
                        tags.add(bean);
                    }
                    block.add("categoriesList", tags);
                    blocks.add(block);
                }
                JsonObject result = new JsonObject();
                result.add("categories", blocks);
                return result;
            }
            case "category/books":
                return entries(booksOf(query.get("categoryId")));
            case "category/new":
                for (JsonElement category : server.data.getAsJsonArray("categories")) {
                    if (category.getAsJsonObject().get("id").getAsString().equals(query.get("categoryId"))) {
                        return entries(newBooks(category.getAsJsonObject()));
                    }
                }
                return new JsonArray();
            case "shelf/add": {
                JsonObject book = BatchRoutes.book(server, bookId);
                JsonArray shelf = server.data.getAsJsonArray("shelf");
                if (!shelf.contains(book.get("bookId"))) {
                    shelf.add(book.get("bookId"));
                }
                return entry(book);
            }
            case "comment/publish": {
                bookId = BatchRoutes.book(server, bookId).get("bookId").getAsString();
                JsonArray comments = comments(bookId);
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", bookId + "-" + (comments.size() + 1));
                comment.add("nickName", server.data.getAsJsonObject("user").get("nickName"));
                comment.addProperty("content", text(query));
                comment.addProperty("createDate", LocalDate.now().toString());
                comment.add("replies", new JsonArray());
                comments.add(comment);
                return null;
            }
            default:
                for (JsonElement comment : comments(bookId)) {
                    if (comment.getAsJsonObject().get("commentId").getAsString().equals(query.get("commentId"))) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("childCommentText", text(query));
                        comment.getAsJsonObject().getAsJsonArray("replies").add(reply);
                        return null;
                    }
                }
                throw new BackendServer.Failure(404, "没有这条评论");
        }
    }

    static String text(Map<String, String> query) {
        String content = query.get("content") == null ? "" : query.get("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Failure(101, "评论内容不能为空");
        }
        return content;
    }

    JsonArray comments(String bookId) {
        JsonObject all = server.data.getAsJsonObject("comments");
        if (!all.has(bookId)) {
            all.add(bookId, new JsonArray());
        }
        return all.getAsJsonArray(bookId);
    }

    JsonObject categoryOf(JsonObject book) {
        for (JsonElement category : server.data.getAsJsonArray("categories")) {
            for (JsonElement tag : category.getAsJsonObject().getAsJsonArray("tags")) {
                if (tag.getAsJsonObject().get("id").equals(book.get("categoryId"))) {
                    return category.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Failure(404, "没有这个分类");
    }

    // The books of a store category or of one of its tags, newest last.
    List<JsonObject> booksOf(String categoryId) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("categoryId").getAsString().equals(categoryId) || categoryOf(book).get("id").getAsString().equals(categoryId)) {
                books.add(book);
            }
        }
        return books;
    }

    List<JsonObject> newBooks(JsonObject category) {
        List<JsonObject> books = booksOf(category.get("id").getAsString());
        List<JsonObject> result = new ArrayList<>();
        for (int i = books.size() - 1; i >= 0 && result.size() < intOf(category, "newBookCount"); i--) {
            result.add(books.get(i));
        }
        return result;
    }

    static JsonArray entries(List<JsonObject> books) {
        JsonArray result = new JsonArray();
        for (JsonObject book : books) {
            result.add(entry(book));
        }
        return result;
    }

    static JsonObject entry(JsonObject book) {
        JsonObject entry = new JsonObject();
        entry.add("bookId", book.get("bookId"));
        entry.add("title", book.get("bookName"));
        entry.add("authors", book.get("author"));
        return entry;
    }

    JsonObject detail(JsonObject book) {
        String bookId = book.get("bookId").getAsString();
        int chapters = intOf(book, "chapterCount");
        int free = intOf(book, "freeChapters");
        int price = intOf(book, "chapterPrice");
        int wholePrice = intOf(book, "wholePrice");
        int rate = intOf(book, "readingRate");
        int commentCount = comments(bookId).size();
        boolean serial = book.get("serial").getAsBoolean();
        JsonObject category = categoryOf(book);
        JsonObject detail = entry(book);
        detail.add("intro", book.get("intro"));
        detail.addProperty("serial", serial);
        detail.addProperty("whole", !serial);
        detail.addProperty("free", free >= chapters);
        detail.addProperty("numOfChars", String.format("%.1f万字", intOf(book, "wordCount") / 10000.0));
        detail.addProperty("price", price);
        detail.addProperty("onlyWholePrice", wholePrice);
        // Bought whole, a book costs its set whole price, or else all its paid chapters.
        detail.addProperty("wholePrice", book.get("wholeOnly").getAsBoolean() ? wholePrice : (chapters - free) * price);
        detail.add("vipPrice", book.get("vipPrice"));
        detail.addProperty("special", book.has("vipPrice"));
        detail.add("categoryId", category.get("id"));
        detail.add("categoryName", category.get("name"));
        detail.add("categoryNextId", book.get("categoryId"));
        detail.add("categoryNextName", book.get("categoryName"));
        detail.addProperty("totalView", String.valueOf(intOf(book, "popularity")));
        detail.addProperty("commentCount", String.valueOf(commentCount));
        detail.addProperty("readingRate", rate > 0 ? rate + "%" : "");
        detail.addProperty("bookPartsCount", chapters);
        detail.addProperty("newPartNum", chapters);
        detail.addProperty("newPartId", String.valueOf(BatchRoutes.chapterId(book, chapters)));
        detail.addProperty("newPartTitle", "第" + chapters + "章");
        detail.add("newPartUpdateDate", book.get("updateDate"));
        detail.addProperty("newPartIsCharge", chapters > free);
        detail.addProperty("commentMore", commentCount > 3);
        detail.addProperty("authorUrl", "page/author?bookId=" + bookId);
        detail.addProperty("commentUrl", "page/comments?bookId=" + bookId);
        detail.addProperty("tipUrl", "page/reward?bookId=" + bookId);
        detail.addProperty("hbookDetailUrl", "page/book?bookId=" + bookId);
        return detail;
    }
}
