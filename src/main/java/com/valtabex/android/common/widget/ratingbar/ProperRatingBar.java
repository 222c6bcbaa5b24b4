/*
 * A horizontal row of five star glyphs as text views, backed by one int rating. Each star's click
 * sets the rating to its 1-based position, and every setRating recolours all the stars.
 */
package com.valtabex.android.common.widget.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; the rating (0-5) is the number of lit stars. Tapping the n-th star sets the
 * rating to n.
 */
public class ProperRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int LIT = Color.parseColor("#FFB300");
    private static final int UNLIT = Color.parseColor("#D6D6D6");
    private int rating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Each listener captures its own value, so the third star sets 3.
            final int value = i + 1;
            star.setOnClickListener(v -> setRating(value));
            addView(star);
        }
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        // Clamped to 0..5, so 7 gives 5 and -1 gives 0. Star i is lit when i < rating, so a rating
        // of 3 lights indexes 0 to 2.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? LIT : UNLIT);
        }
    }
}
