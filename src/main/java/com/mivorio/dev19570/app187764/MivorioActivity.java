/*
 * Shared base of the section screens. onCreate runs the subclass hooks in a fixed order:
 * setContentLayout, then the title and action-bar subtitle (hiding the bar when asked), then
 * loadAds only when shouldShowAds() says so. After the screen's own items, the options menu adds
 * one item for each other section in getActivityClasses(), labelled from the manifest. Choosing
 * one of those items starts that section through ActivityLauncher.
 */
package com.mivorio.dev19570.app187764;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every section screen. onCreate lays out the screen through setContentLayout() before
 * a subclass looks up its views, titles it, and loads the ads when shouldShowAds() allows. The
 * options menu ends with one item per section of getActivityClasses().
 */
public abstract class MivorioActivity extends Activity {

    /**
     * Group of the section items that onCreateOptionsMenu adds after the screen's own items.
     */
    static final int SECTION_GROUP = 1000;

    /**
     * Decides per screen whether ads are shown. "none" is the mode that shows no ads.
     */
    public static class ActivityHelper {

        /**
         * Any non-null mode other than "none" shows ads; a null mode shows none.
         */
        public boolean shouldShowAds(Activity activity, String adMode) {
            return adMode != null && !"none".equals(adMode);
        }
    }

    /**
     * Fully qualified class names of the sections that the menu offers.
     */
    public abstract String[] getActivityClasses();

    /**
     * Kind of section ("Twitter", "Website", "RSS"), shown as the action bar's subtitle.
     */
    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean shouldShowAds() {
        return false;
    }

    protected boolean isActionBarHidden() {
        return false;
    }

    /**
     * Fills the screen's ad banner. Subclasses call super first, then load their banner.
     */
    public void loadAds() {
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything else runs, so a subclass overriding onCreate can look
        // up its views right after calling super.
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(getActivityType());
            if (isActionBarHidden()) {
                actionBar.hide();
            }
        }
        // loadAds runs after the layout is in place, so a subclass can find its banner view there.
        if (shouldShowAds()) {
            loadAds();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] classes = getActivityClasses();
        PackageManager packageManager = getPackageManager();
        for (int i = 0; i < classes.length; i++) {
            // The current screen is skipped, but its index i is still counted, so every other item
            // keeps the id Menu.FIRST + its array index.
            if (classes[i].equals(getClass().getName())) {
                continue;
            }
            CharSequence label = classes[i];
            try {
                // Uses the activity's manifest label; a class that is not declared keeps its full
                // class name as the label.
                label = packageManager.getActivityInfo(new ComponentName(this, classes[i]), 0)
                        .loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // not declared: the class name stands as the label
            }
            // The item id encodes the array index: with Menu.FIRST being 1, the third class (i 2)
            // gets id 3.
            menu.add(SECTION_GROUP, Menu.FIRST + i, Menu.NONE, label);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == SECTION_GROUP) {
            Intent intent = new Intent();
            // Reverses the id encoding, which relies on getActivityClasses() returning the array
            // in the same order as when the menu was built.
            intent.setClassName(this, getActivityClasses()[item.getItemId() - Menu.FIRST]);
            new ActivityLauncher(this, intent).run();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
