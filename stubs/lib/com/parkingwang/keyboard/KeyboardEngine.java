// Stand-in for the parkingwang vehicle-plate keyboard's engine: decides which keys the keyboard offers for the
// next character of a plate (province, then letter, then letters and digits) and whether the OK key shows.
package com.parkingwang.keyboard;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEngine {
    static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    static final String DIGITS = "0123456789";
    /** A plate has 7 characters; a new-energy plate has 8. */
    static final int LENGTH = 7;
    static final int MAX_LENGTH = 8;

    boolean hideOKKey;

    public void setHideOKKey(boolean hideOKKey) {
        this.hideOKKey = hideOKKey;
    }

    /** The keys that may come at the given position (none past the last cell). */
    List<String> keysFor(int position) {
        String chars = position == 0 ? PROVINCES : position == 1 ? LETTERS
                : position < MAX_LENGTH ? DIGITS + LETTERS : "";
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < chars.length(); i++) keys.add(String.valueOf(chars.charAt(i)));
        return keys;
    }
}
