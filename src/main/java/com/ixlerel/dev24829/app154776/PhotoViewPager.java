/*
 * Extends ViewPager only to carry activeView, a public field that the screens hosting the pager
 * set and clear themselves; the pager never reads it.
 */
package com.ixlerel.dev24829.app154776;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The detail screens' pager of photos. */
public class PhotoViewPager extends ViewPager {
    /** The view of the page being worked on; the screens clear it when another page is selected. */
    public View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
