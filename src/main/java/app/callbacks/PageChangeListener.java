/*
 * A pager listener that keeps the drawer selection in step with the page.
 */
package app.callbacks;

import androidx.viewpager.widget.ViewPager;

import com.galralia.myperiod.activities.MainActivity;

/**
 * A selected page checks its row in the drawer.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and for setCurrentItem calls alike, with the page index used as the row
        // index.
        activity.drawerList.setItemChecked(position, true);
    }
}
