package com.tallatix.android.model.json;

/**
 * Base of the request beans: ApiClientBuilder sends a bean's fields as query parameters.
 */
public class BaseBeen {
}
