// Stand-in for the parkingwang vehicle-plate keyboard's InputView: a row of 8 cells showing the plate number
// (the 8th for new-energy plates). Tapping it opens the PopupKeyboard attached to it.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {
    private static final int CELLS = 8;
    private String number = "";

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < CELLS; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(i == CELLS - 1 ? Color.rgb(0xE8, 0xF5, 0xE9) : Color.WHITE);
            border.setStroke((int) density, Color.GRAY);
            cell.setBackground(border);
            cell.setMinHeight((int) (40 * density));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public String getNumber() {
        return number;
    }

    /** Called by the keyboard's controller with the number typed so far. */
    public void showNumber(String number) {
        this.number = number;
        for (int i = 0; i < CELLS; i++) {
            ((TextView) getChildAt(i)).setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
    }
}
