/*
 * Runs in the background for the loading screen and picks which guide version to record. If the
 * loading activity's loadState is READY, it checks whether the asset folder GuideConfig.assetPath
 * + "4" has any entries. It stores version 4 if so and 3 otherwise. Then it starts the activity's
 * launchIntent with the guide popup animations and sets the activity's stopped flag. The success
 * and failure paths end with the same three steps.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.android.cunyexiaoshuo.R;
import com.tallatix.android.common.config.GuideConfig;
import com.tallatix.android.common.util.ActivityAsyncTask;

import java.io.IOException;

class GuideLoadTask extends ActivityAsyncTask {
    final LoadingActivity loadingActivity;

    GuideLoadTask(LoadingActivity loadingActivity, Activity activity) {
        super(activity);
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void onSuccess(Object content) {
        launchMainActivity((Boolean) content);
    }

    @Override
    public Object doInBackground() throws Exception {
        return checkGuideVersion();
    }

    public Boolean checkGuideVersion() throws Exception {
        // Version 3 is the default for every loadState other than READY.
        int versionCode = 3;
        switch (loadingActivity.loadState) {
            case READY:
                String path = GuideConfig.assetPath + "4";
                boolean hasContent = false;
                try {
                    // AssetManager.list returns the names inside the asset directory. An
                    // IOException is caught and leaves hasContent false, so the version falls back
                    // to 3.
                    String[] list = loadingActivity.getAssets().list(path);
                    if (list != null && list.length > 0) {
                        hasContent = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                versionCode = hasContent ? 4 : 3;
                break;
        }

        GuideConfig.setVersion(versionCode + "");
        // Returns true whenever it completes; onSuccess casts this to Boolean, and
        // launchMainActivity does not read the value.
        return true;
    }

    @Override
    public void onFailure(Exception error) {
        // A failed check still moves on to the main screen after the base class handles the error.
        super.onFailure(error);
        loadingActivity.startActivity(loadingActivity.launchIntent);
        loadingActivity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
        loadingActivity.stopped = true;
    }

    public void launchMainActivity(Boolean result) {
        loadingActivity.startActivity(loadingActivity.launchIntent);
        loadingActivity.overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
        loadingActivity.stopped = true;
    }
}
