/*
 * Declares one Retrofit GET, preset/data, returned as an HttpRequest that yields a RetrofitResult
 * wrapping a PresetResult.
 */
package com.tallatix.android.common.api.request.service;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.PresetResult;

import network.HttpRequest;
import retrofit2.http.GET;

/**
 * The data a new install starts with.
 */
public interface PresetService {
    @GET("preset/data")
    HttpRequest<RetrofitResult<PresetResult>> getPresetData();
}
