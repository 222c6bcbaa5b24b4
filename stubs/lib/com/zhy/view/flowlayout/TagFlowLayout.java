// Stand-in for hongyangAndroid's FlowLayout (com.zhy.view.flowlayout, not on Maven Central): a FlowLayout
// showing the views of a TagAdapter; tapping a tag selects or deselects it (View.setSelected, so selector
// drawables show it) and getSelectedList() gives the selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    /** Shows the adapter's tags, none selected. */
    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) addView(tagView(adapter, i));
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        View view = adapter.getView(this, position, adapter.getItem(position));
        view.setSelected(false);
        view.setOnClickListener(v -> {
            if (!selected.remove(position)) selected.add(position);
            v.setSelected(selected.contains(position));
        });
        return view;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }
}
