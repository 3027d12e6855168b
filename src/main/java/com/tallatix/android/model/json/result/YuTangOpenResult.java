package com.tallatix.android.model.json.result;

/**
 * The answer to the request to open the native question page; the screen reads only that it came.
 */
public class YuTangOpenResult {
}
