package com.ixlerel.dev657989.app850852;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens another screen of the app.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
