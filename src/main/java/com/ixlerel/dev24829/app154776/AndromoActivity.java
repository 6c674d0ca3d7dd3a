/*
 * Forms the base of every screen. onCreate applies a theme overlay for detail screens, then calls
 * the subclass's setContentView() hook, then installs the toolbar and may show Up. The order
 * matters: the overlay must come before super.onCreate so inflated views pick it up, and the hook
 * must run before R.id.toolbar is looked up. Up is shown only when a subclass returns true from
 * isParentReachable and an action bar exists. Pressing Home then starts the first loadable class
 * from getParentClassNamesArray with CLEAR_TOP. The remaining protected methods are hooks that
 * subclasses override; each returns a fixed default here.
 */
package com.ixlerel.dev24829.app154776;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the detail theme overlay, lays out the screen through the
 * setContentView() hook, installs the toolbar and shows Up when a parent screen can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Finds the parent screen: the first class named in getParentClassNamesArray() that loads.
     */
    public static class ParentLinkChecker {
        /**
         * Reachable exactly when findParent loads some class; the style argument plays no part in
         * the result.
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            return findParent(activity) != null;
        }

        static Class<?> findParent(AndromoActivity activity) {
            // Tries names in array order and returns the first that loads, so earlier entries take
            // priority; an empty array, the default, yields null.
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                    // Not in this build; try the next one.
                }
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The overlay is applied with force=true so its attributes replace those of the
            // manifest theme for this activity.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // The layout set by the hook must contain a Toolbar with id toolbar, since it becomes
            // the support action bar.
            setSupportActionBar(findViewById(R.id.toolbar));
            if (isParentReachable() && getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent is resolved on every selection rather than cached, so it follows
        // getParentClassNamesArray at the time of the press.
        Class<?> parent = ParentLinkChecker.findParent(this);
        if (item.getItemId() == android.R.id.home && parent != null) {
            // CLEAR_TOP brings an existing parent instance to the front and finishes the screens
            // above it, instead of stacking a new copy on top of them.
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Lays out the screen; called from onCreate before the toolbar is looked up. */
    protected abstract void setContentView();

    protected String getActivityTitleForAnalytics() {
        // String.valueOf turns a null title into the text "null" rather than throwing.
        return String.valueOf(getTitle());
    }

    protected String getActivityTypeForAnalytics() {
        return getClass().getSimpleName();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    /** Called when ads may load after the screen is up. */
    public void onDelayedAdLoad() {
    }
}
