/*
 * Records only the outcome of the shelf update upload, as the string success or fail in the
 * uploadBookUpdateInfo preference, overwriting the previous value.
 */
package com.tallatix.android.common.net;

import com.tallatix.android.common.network.api.ApiCallback;
import com.tallatix.android.common.util.PreferenceUtil;

class UploadUpdateInfoCallback extends ApiCallback<Object> {

    @Override
    public void onSuccess(Object data) {
        PreferenceUtil.saveString("uploadBookUpdateInfo", "success");
    }

    @Override
    public void onError(int code, String message) {
        PreferenceUtil.saveString("uploadBookUpdateInfo", "fail");
    }
}
