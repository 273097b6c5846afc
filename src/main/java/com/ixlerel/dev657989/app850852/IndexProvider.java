package com.ixlerel.dev657989.app850852;

import android.app.Activity;

/**
 * Reads the photo position a screen was opened at.
 */
public final class IndexProvider {
    private IndexProvider() {
    }

    /**
     * The "index_position" extra of the screen's intent, or -1 when it has none.
     */
    public static int getStartPosition(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
