package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in routes of the book service (not the real service): a book's details with its
 * comments ("comments": book id to a list, newest last, each with its replies), related books
 * (same store category) and the books of the "bookLists" that hold it, the store's categories
 * with their books (a book's categoryId is a tag of one category; a category's newest
 * newBookCount books are its new ones), adding to the shelf ("shelf", book ids), comments and
 * replies.
 */
class BookRoutes {

    static void register(final BackendServer server) {
        server.route("book/info", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = BatchRoutes.book(server, query.get("bookId"));
                JsonObject user = server.data.getAsJsonObject("user");
                JsonArray comments = comments(server, query.get("bookId"));
                JsonArray newestFirst = new JsonArray();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    newestFirst.add(comments.get(i));
                }
                JsonObject result = new JsonObject();
                result.add("bookInfo", detail(server, book));
                result.addProperty("isOnlyWhole", book.get("wholeOnly").getAsBoolean() ? 1 : 0);
                result.add("commentList", newestFirst);
                result.addProperty("binding", user.has("username") && !user.get("username").getAsString().isEmpty());
                result.addProperty("level", BatchRoutes.intOf(user, "level") >= 1);
                return result;
            }
        });

        server.route("book/related", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                String bookId = query.get("bookId");
                List<String> ids = new ArrayList<>();
                if ("1".equals(query.get("type"))) {
                    for (JsonElement list : server.data.getAsJsonArray("bookLists")) {
                        JsonArray books = list.getAsJsonObject().getAsJsonArray("books");
                        for (JsonElement id : books.contains(new JsonPrimitive(bookId)) ? books : new JsonArray()) {
                            if (!ids.contains(id.getAsString())) {
                                ids.add(id.getAsString());
                            }
                        }
                    }
                } else {
                    JsonObject category = categoryOf(server, BatchRoutes.book(server, bookId));
                    for (JsonObject book : booksOf(server, category.get("id").getAsString())) {
                        ids.add(book.get("bookId").getAsString());
                    }
                }
                ids.remove(bookId);
                JsonArray result = new JsonArray();
                for (String id : ids) {
                    result.add(entry(BatchRoutes.book(server, id)));
                }
                return result;
            }
        });

        server.route("book/categories", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray blocks = new JsonArray();
                for (JsonElement element : server.data.getAsJsonArray("categories")) {
                    JsonObject category = element.getAsJsonObject();
                    JsonObject block = new JsonObject();
                    block.add("parentId", category.get("id"));
                    block.add("type", category.get("type"));
                    block.addProperty("newbookCount", newBooks(server, category).size());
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
        });

        server.route("book/category/books", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray result = new JsonArray();
                for (JsonObject book : booksOf(server, query.get("categoryId"))) {
                    result.add(entry(book));
                }
                return result;
            }
        });

        server.route("book/category/new", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonArray result = new JsonArray();
                for (JsonElement category : server.data.getAsJsonArray("categories")) {
                    if (category.getAsJsonObject().get("id").getAsString().equals(query.get("categoryId"))) {
                        for (JsonObject book : newBooks(server, category.getAsJsonObject())) {
                            result.add(entry(book));
                        }
                    }
                }
                return result;
            }
        });

        server.route("book/shelf/add", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                JsonObject book = BatchRoutes.book(server, query.get("bookId"));
                JsonArray shelf = server.data.getAsJsonArray("shelf");
                if (!shelf.contains(book.get("bookId"))) {
                    shelf.add(book.get("bookId"));
                }
                return entry(book);
            }
        });

        server.route("book/comment/publish", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                String bookId = BatchRoutes.book(server, query.get("bookId")).get("bookId").getAsString();
                JsonArray comments = comments(server, bookId);
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", bookId + "-" + (comments.size() + 1));
                comment.add("nickName", server.data.getAsJsonObject("user").get("nickName"));
                comment.addProperty("content", text(query));
                comment.addProperty("createDate", LocalDate.now().toString());
                comment.add("replies", new JsonArray());
                comments.add(comment);
                return null;
            }
        });

        server.route("book/comment/reply", new BackendServer.Route() {
            @Override
            public Object handle(Map<String, String> query, String body) {
                for (JsonElement comment : comments(server, query.get("bookId"))) {
                    if (comment.getAsJsonObject().get("commentId").getAsString().equals(query.get("commentId"))) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("childCommentText", text(query));
                        comment.getAsJsonObject().getAsJsonArray("replies").add(reply);
                        return null;
                    }
                }
                throw new BackendServer.Failure(404, "没有这条评论");
            }
        });
    }

    static String text(Map<String, String> query) {
        String content = query.get("content") == null ? "" : query.get("content").trim();
        if (content.isEmpty()) {
            throw new BackendServer.Failure(101, "评论内容不能为空");
        }
        return content;
    }

    static JsonArray comments(BackendServer server, String bookId) {
        JsonObject all = server.data.getAsJsonObject("comments");
        if (!all.has(bookId)) {
            all.add(bookId, new JsonArray());
        }
        return all.getAsJsonArray(bookId);
    }

    /**
     * The store category that holds the book's category as a tag.
     */
    static JsonObject categoryOf(BackendServer server, JsonObject book) {
        for (JsonElement category : server.data.getAsJsonArray("categories")) {
            for (JsonElement tag : category.getAsJsonObject().getAsJsonArray("tags")) {
                if (tag.getAsJsonObject().get("id").equals(book.get("categoryId"))) {
                    return category.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Failure(404, "没有这个分类");
    }

    /**
     * The books of a store category or of one of its tags, in the data's order (newest last).
     */
    static List<JsonObject> booksOf(BackendServer server, String categoryId) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject();
            if (book.get("categoryId").getAsString().equals(categoryId)
                    || categoryOf(server, book).get("id").getAsString().equals(categoryId)) {
                books.add(book);
            }
        }
        return books;
    }

    static List<JsonObject> newBooks(BackendServer server, JsonObject category) {
        List<JsonObject> books = booksOf(server, category.get("id").getAsString());
        List<JsonObject> result = new ArrayList<>();
        for (int i = books.size() - 1; i >= 0 && result.size() < BatchRoutes.intOf(category, "newBookCount"); i--) {
            result.add(books.get(i));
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

    static JsonObject detail(BackendServer server, JsonObject book) {
        String bookId = book.get("bookId").getAsString();
        int chapters = BatchRoutes.intOf(book, "chapterCount");
        int free = BatchRoutes.intOf(book, "freeChapters");
        boolean serial = book.get("serial").getAsBoolean();
        JsonObject category = categoryOf(server, book);
        int commentCount = comments(server, bookId).size();
        JsonObject detail = entry(book);
        detail.add("intro", book.get("intro"));
        detail.addProperty("serial", serial);
        detail.addProperty("whole", !serial);
        detail.addProperty("free", free >= chapters);
        detail.addProperty("numOfChars", String.format("%.1f万字", BatchRoutes.intOf(book, "wordCount") / 10000.0));
        detail.addProperty("price", BatchRoutes.intOf(book, "chapterPrice"));
        detail.addProperty("onlyWholePrice", BatchRoutes.intOf(book, "wholePrice"));
        // Bought whole, a book costs its set whole price, or else all its paid chapters.
        detail.addProperty("wholePrice", book.get("wholeOnly").getAsBoolean() ? BatchRoutes.intOf(book, "wholePrice")
                : (chapters - free) * BatchRoutes.intOf(book, "chapterPrice"));
        detail.add("vipPrice", book.get("vipPrice"));
        detail.addProperty("special", book.has("vipPrice"));
        detail.add("categoryId", category.get("id"));
        detail.add("categoryName", category.get("name"));
        detail.add("categoryNextId", book.get("categoryId"));
        detail.add("categoryNextName", book.get("categoryName"));
        detail.addProperty("totalView", String.valueOf(BatchRoutes.intOf(book, "popularity")));
        detail.addProperty("commentCount", String.valueOf(commentCount));
        int rate = BatchRoutes.intOf(book, "readingRate");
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
