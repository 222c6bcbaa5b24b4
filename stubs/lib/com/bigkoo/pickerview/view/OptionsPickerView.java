// Stand-in for Android-PickerView (com.bigkoo.pickerview, not on Maven Central): a dialog at the bottom of
// the screen with cancel, title and submit above up to three linked wheels (the second shows the options
// under the first's choice, the third those under the second's); submit reports the three indexes to the
// OnOptionsSelectListener and closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final WheelView wheel1, wheel2, wheel3;
    private List<? extends T> options1;
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;
    private int select1, select2, select3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        select1 = builder.option1;
        select2 = builder.option2;
        select3 = builder.option3;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout bar = new LinearLayout(builder.context);
        // The cancel and submit labels are fixed to 取消 and 确定 here, while the library's builder
        // lets them be changed through setCancelText and setSubmitText.
        TextView cancel = barText("取消", builder.cancelColor, builder.subCalSize);
        TextView title = barText(builder.titleText, Color.BLACK, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", builder.submitColor, builder.subCalSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        LinearLayout wheels = new LinearLayout(builder.context);
        wheel1 = new WheelView(builder.context);
        wheel2 = new WheelView(builder.context);
        wheel3 = new WheelView(builder.context);
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            wheel.setCyclic(false);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheel1.setOnItemSelectedListener(index -> fillWheel2(index, 0));
        wheel2.setOnItemSelectedListener(index -> fillWheel3(wheel1.getCurrentItem(), index, 0));

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (builder.listener != null) {
                builder.listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem(), v);
            }
        });
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView view = new TextView(builder.context);
        int padding = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    /** The options: the first wheel's list, the second's list per first option, the third's per first and second. */
    public void setPicker(List<? extends T> options1, List<? extends List<? extends T>> options2,
                          List<? extends List<? extends List<? extends T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        applySelection();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select1 = option1;
        select2 = option2;
        select3 = option3;
        applySelection();
    }

    /**
     * The picker is shown as a Dialog window pinned to the bottom of the screen, whereas the
     * library's picker by default adds its view to the activity's decor view without a dialog.
     */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void applySelection() {
        if (options1 == null) return;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        wheel1.setCurrentItem(Math.max(0, select1));
        fillWheel2(wheel1.getCurrentItem(), Math.max(0, select2));
        fillWheel3(wheel1.getCurrentItem(), wheel2.getCurrentItem(), Math.max(0, select3));
    }

    private void fillWheel2(int option1, int selected) {
        boolean shown = options2 != null && option1 < options2.size();
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheel2.setAdapter(shown ? new ArrayWheelAdapter<>(options2.get(option1)) : null);
        wheel2.setCurrentItem(selected);
        fillWheel3(option1, wheel2.getCurrentItem(), 0);
    }

    private void fillWheel3(int option1, int option2, int selected) {
        boolean shown = options3 != null && option1 < options3.size() && option2 < options3.get(option1).size();
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        wheel3.setAdapter(shown ? new ArrayWheelAdapter<>(options3.get(option1).get(option2)) : null);
        wheel3.setCurrentItem(selected);
    }
}
