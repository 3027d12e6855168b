/*
 * Holder for two label and link pairs from the server, text1 going with url1 and text2 with url2;
 * it has only getters, so no code here changes them.
 */
package com.tallatix.android.model.json.result;

/** The check-in screen's two operation entries. */
public class CheckInOperationData {
    private String text1;
    private String text2;
    private String url1;
    private String url2;

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
