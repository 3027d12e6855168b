/*
 * Glide target for the user's avatar: it shows the placeholder when loading starts and the bitmap
 * once it is ready, both on TDMainActivity's userAvatarView.
 */
package com.tallatix.android.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class AvatarLoadListener extends SimpleTarget<Bitmap> {
    final TDMainActivity activity;

    AvatarLoadListener(TDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        activity.userAvatarView.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Only start and ready are overridden, so a failed load leaves the placeholder shown.
        activity.userAvatarView.setImageBitmap(resource);
    }
}
