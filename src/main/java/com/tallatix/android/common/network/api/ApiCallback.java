package com.tallatix.android.common.network.api;

import android.app.Activity;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.view.dialog.LoadingDialog;

import network.HttpRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one callback: unwraps RetrofitResult and hands its data to onSuccess, anything else to
 * onError. setDialog shows a LoadingDialog until the answer comes; cancelling it cancels the call.
 */
public abstract class ApiCallback<T> implements Callback<RetrofitResult<T>> {
    private LoadingDialog dialog;

    public void setDialog(Activity activity, HttpRequest<?> request, String message, boolean cancelable) {
        dialog = new LoadingDialog(activity, message, request, cancelable);
        dialog.show();
    }

    public abstract void onSuccess(T data);

    /**
     * code is the server's code, or -1 when no answer came.
     */
    public void onError(int code, String message) {
    }

    @Override
    public void onResponse(Call<RetrofitResult<T>> call, Response<RetrofitResult<T>> response) {
        dismissDialog();
        RetrofitResult<T> result = response.body();
        if (result == null) {
            onError(response.code(), response.message());
        } else if (result.isSuccess()) {
            onSuccess(result.getData());
        } else {
            onError(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onFailure(Call<RetrofitResult<T>> call, Throwable t) {
        dismissDialog();
        if (!call.isCanceled()) {
            onError(-1, t.getMessage());
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
