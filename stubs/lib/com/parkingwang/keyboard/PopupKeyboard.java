// Stand-in for the parkingwang vehicle-plate keyboard's PopupKeyboard: a key panel built in code that slides in at
// the bottom of the activity's content when the attached InputView is tapped, and types into it.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.view.InputView;

import java.util.List;

public class PopupKeyboard {
    private static final int COLUMNS = 10;
    private final Context context;
    private final KeyboardEngine keyboardEngine = new KeyboardEngine();
    private KeyboardInputController controller;
    private LinearLayout panel;

    public PopupKeyboard(Context context) {
        this.context = context;
    }

    public void attach(InputView inputView, final Activity activity) {
        controller = new KeyboardInputController(inputView);
        controller.updateNumber(inputView.getNumber());
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(activity);
            }
        });
    }

    public KeyboardEngine getKeyboardEngine() {
        return keyboardEngine;
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public void dismiss(Activity activity) {
        if (panel != null && panel.getParent() != null) ((ViewGroup) panel.getParent()).removeView(panel);
    }

    private void show(Activity activity) {
        if (panel == null) {
            panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.rgb(0xD0, 0xD3, 0xD8));
            panel.setClickable(true);
        }
        if (panel.getParent() == null) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        fillKeys();
    }

    private void fillKeys() {
        panel.removeAllViews();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // Here the keys offered depend only on how many characters have been typed. The real
        // keyboard also follows the plate type and lets a tapped cell be edited.
        List<String> keys = keyboardEngine.keysFor(controller.number.length());
        int width = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (final String key : keys) {
            grid.addView(key(key, width, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.type(key);
                    if (panel.getParent() != null) fillKeys();
                }
            }));
        }
        panel.addView(grid);
        LinearLayout actions = new LinearLayout(context);
        actions.addView(key("删除", width * 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.delete();
                if (panel.getParent() != null) fillKeys();
            }
        }));
        if (!keyboardEngine.hideOKKey) {
            actions.addView(key("确定", width * 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.completed(false);
                }
            }));
        }
        panel.addView(actions);
    }

    private TextView key(String label, int width, View.OnClickListener onClick) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        GradientDrawable face = new GradientDrawable();
        face.setColor(Color.WHITE);
        face.setStroke(1, Color.GRAY);
        key.setBackground(face);
        key.setMinHeight(width);
        key.setWidth(width);
        key.setOnClickListener(onClick);
        return key;
    }
}
