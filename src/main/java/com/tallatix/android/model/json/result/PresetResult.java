package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;

import java.util.List;

/**
 * What a new install starts with: books for the shelf and loading logos to cache.
 */
public class PresetResult {
    private List<BookInfo> books;
    private List<Logo> logos;

    public List<BookInfo> getBooks() {
        return books;
    }

    public List<Logo> getLogos() {
        return logos;
    }

    /**
     * A loading logo; visitLink is "type/url" of the page a tap opens, or empty.
     */
    public static class Logo {
        private String name;
        private String url;
        private long startTime;
        private long stopTime;
        private long displayTime;
        private String visitLink;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getStopTime() {
            return stopTime;
        }

        public long getDisplayTime() {
            return displayTime;
        }

        public String getVisitLink() {
            return visitLink;
        }
    }
}
