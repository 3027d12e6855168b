package com.tallatix.android.model.json.result;

/**
 * The answer to the open-page request; only its arrival is read.
 */
public class YuTangOpenResult {
}
