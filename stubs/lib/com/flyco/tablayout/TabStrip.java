// Stand-in for FlycoTabLayout's tab row: shared by CommonTabLayout, SegmentTabLayout and SlidingTabLayout.
// Tabs are views built in code; the selected one is shown coloured and bold; taps go to the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

class TabStrip {
    interface OnSelected {
        void onSelected(int position);
    }

    static final int SELECTED_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    static final int UNSELECTED_COLOR = Color.rgb(0x66, 0x66, 0x66);

    final LinearLayout row;
    final OnSelected onSelected;
    int currentTab;
    OnTabSelectListener listener;

    TabStrip(LinearLayout row, OnSelected onSelected) {
        this.row = row;
        this.onSelected = onSelected;
    }

    static TextView text(Context context, CharSequence title) {
        TextView text = new TextView(context);
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setTag("title");
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        return text;
    }

    void addTab(View tab, final int position) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == currentTab) {
                    if (listener != null) listener.onTabReselect(position);
                    return;
                }
                select(position);
                if (listener != null) listener.onTabSelect(position);
            }
        });
        row.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    void select(int position) {
        if (position < 0 || position >= row.getChildCount()) return;
        currentTab = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            boolean selected = i == position;
            child.setSelected(selected);
            TextView text = (TextView) child.findViewWithTag("title");
            text.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            text.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (onSelected != null) onSelected.onSelected(position);
    }
}
