// Stand-in for FlycoTabLayout's SlidingTabLayout: a scrollable row of tabs titled from a ViewPager's adapter
// (getPageTitle), kept in step with the pager both ways.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout row;
    private final TabStrip strip;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            strip.select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The tl_ styling attributes in attrs are ignored in this stub, unlike FlycoTabLayout, which
     * reads them.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        strip = new TabStrip(row, new TabStrip.OnSelected() {
            @Override
            public void onSelected(int position) {
                if (viewPager != null && viewPager.getCurrentItem() != position) viewPager.setCurrentItem(position);
                smoothScrollTo(row.getChildAt(position).getLeft(), 0);
            }
        });
    }

    /**
     * A pager with no adapter gives no tabs in this stub, while FlycoTabLayout throws
     * IllegalStateException when the pager or its adapter is null.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageListener);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        row.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            strip.addTab(TabStrip.text(getContext(), adapter.getPageTitle(i)), i);
        }
        strip.select(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int currentTab) {
        strip.select(currentTab);
    }

    public int getCurrentTab() {
        return strip.currentTab;
    }
}
