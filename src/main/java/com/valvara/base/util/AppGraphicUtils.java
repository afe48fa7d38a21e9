/*
 * Loads three drawable resources for callers: the progress foreground decoded into a Bitmap, and
 * the progress background and lock icon as Drawables.
 */
package com.valvara.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.valvara.base.R;

public class AppGraphicUtils {

    public static Bitmap getProgressForeground(Context context) {
        // BitmapFactory.decodeResource returns null when the image can't be decoded, so code that
        // draws the result must allow for null.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_foreground);
    }

    public static Drawable getProgressBack(Context context) {
        return context.getDrawable(R.drawable.progress_back);
    }

    public static Drawable getLockIcon(Context context) {
        return context.getDrawable(R.drawable.lock_icon);
    }
}
