package com.ixlerel.dev657989.app850852;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer screens' pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page view being worked on; the screens reset it when another page is selected.
     */
    public View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
