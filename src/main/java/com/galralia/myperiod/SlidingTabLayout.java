/*
 * Builds one ImageView tab per pager page and draws an underline beneath the selected tab.
 * setViewPager reads the icon array and distributeEvenly while it builds the tabs, so those must
 * be set first. The colorizer and the outer listener are read only at draw time and on page
 * events. An inner listener keeps selectedPosition in step with the pager and passes every event
 * on to the outer listener.
 */
package com.galralia.myperiod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of icon tabs, one per page of a ViewPager. Tapping a tab selects its page, and the
 * selected tab is underlined in the colorizer's colour. Page events are handed on to the listener
 * given with setOnPageChangeListener.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Indexed by page position; it needs an entry for every page, or setViewPager throws
     * ArrayIndexOutOfBoundsException.
     */
    public Integer[] iconResourceArray;
    public boolean distributeEvenly;
    public TabColorizer tabColorizer;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The child index of the underlined tab, set from the pager in setViewPager and then only by
     * page-selected events.
     */
    public int selectedPosition;
    /**
     * Reused for every draw; only its colour is changed.
     */
    public final Paint indicatorPaint = new Paint();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups are marked will-not-draw by default; this clears the flag.
        setWillNotDraw(false);
    }

    public void setIconResourceArray(Integer[] iconResourceArray) {
        this.iconResourceArray = iconResourceArray;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removes earlier tabs so that a second call rebuilds them instead of appending.
        removeAllViews();
        this.viewPager = viewPager;
        // Tab i gets icon i and takes page title i as its content description.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(iconResourceArray[i]);
            tab.setScaleType(ImageView.ScaleType.CENTER);
            tab.setContentDescription(viewPager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new TabClickListener(i));
            // Evenly: width 0 with weight 1, so the tabs share the row equally; otherwise each tab
            // is as wide as its icon. Both fill the height.
            addView(tab, distributeEvenly ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Read here so that the underline starts on the current page before any page event
        // arrives.
        selectedPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new InternalPageChangeListener());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt gives null when selectedPosition has no tab, e.g. before setViewPager, and
        // then nothing is drawn.
        View tab = getChildAt(selectedPosition);
        if (tab != null && tabColorizer != null) {
            indicatorPaint.setColor(tabColorizer.getIndicatorColor(selectedPosition));
            // A twelfth of the height plus one pixel, so the line is never zero: a 48 px row gives
            // 5 px.
            int thickness = getHeight() / 12 + 1;
            // Drawn after the children, so it lies over the tabs along the bottom edge.
            canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    class TabClickListener implements OnClickListener {
        public final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The page is selected through the pager, so onPageSelected below moves the underline
            // and tells the outer listener, for taps and swipes alike.
            viewPager.setCurrentItem(position);
        }
    }

    class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // invalidate makes dispatchDraw run again and draw the underline at the new tab.
            selectedPosition = position;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
