// Stand-in for CityPicker (com.zhuxu.citypicker, a fork not on Maven Central): a full-screen dialog listing
// the located city, the hot cities and every city of CityTable under its pinyin initial, with a search box
// (name or pinyin); tapping a city reports it to the OnPickListener and closes the dialog, and "取消" or back
// reports onCancel.
package com.zhuxu.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuxu.citypicker.adapter.OnPickListener;
import com.zhuxu.citypicker.db.CityTable;
import com.zhuxu.citypicker.model.City;
import com.zhuxu.citypicker.model.CityPickerConfig;
import com.zhuxu.citypicker.model.HotCity;
import com.zhuxu.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityPicker {

    /** A list row: a section title (city == null) or a city. */
    private static final class Row {
        final String label;
        final City city;

        Row(String label, City city) {
            this.label = label;
            this.city = city;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final Context context;
    private CityPickerConfig config = new CityPickerConfig();
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;

    private CityPicker(Context context) {
        this.context = context;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment.requireActivity());
    }

    public CityPicker setConfig(CityPickerConfig config) {
        this.config = config;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities == null ? new ArrayList<HotCity>() : hotCities;
        return this;
    }

    public CityPicker setCustomHotData(List<HotCity> hotCities) {
        return setHotCities(hotCities);
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    /**
     * This dialog has no locate entry, so onLocate is never called here, whereas the library's
     * picker calls it when the user asks to locate again.
     */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        EditText search = new EditText(context);
        search.setHint("输入城市名或拼音");
        search.setSingleLine();
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(padding, padding, padding, padding);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(cancel);

        List<Row> rows = new ArrayList<>(allRows());
        ArrayAdapter<Row> adapter = new ArrayAdapter<Row>(context, android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                boolean title = getItem(position).city == null;
                view.setBackgroundColor(title ? 0xFFEEEEEE : Color.TRANSPARENT);
                view.setTextColor(title ? Color.GRAY : Color.BLACK);
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return getItem(position).city != null;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                rows.clear();
                rows.addAll(s.toString().trim().isEmpty() ? allRows() : searchRows(s.toString().trim()));
                adapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            City city = rows.get(position).city;
            dialog.setOnCancelListener(null);
            dialog.dismiss();
            if (onPickListener != null) onPickListener.onPick(position, city);
        });
        dialog.setOnCancelListener(d -> {
            if (onPickListener != null) onPickListener.onCancel();
        });
        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    private List<Row> allRows() {
        List<Row> rows = new ArrayList<>();
        if (config.isShowLocation() && locatedCity != null && locatedCity.getName() != null) {
            rows.add(new Row("当前定位城市", null));
            rows.add(new Row(locatedCity.getName(), locatedCity));
        }
        if (config.isShowHotCities() && !hotCities.isEmpty()) {
            rows.add(new Row("热门城市", null));
            for (HotCity city : hotCities) rows.add(new Row(city.getName(), city));
        }
        String initial = "";
        for (City city : CityTable.getAllCities()) {
            String letter = city.getPinyin().substring(0, 1).toUpperCase(Locale.ROOT);
            if (!letter.equals(initial)) {
                initial = letter;
                rows.add(new Row(letter, null));
            }
            rows.add(new Row(city.getName(), city));
        }
        return rows;
    }

    private static List<Row> searchRows(String query) {
        String lower = query.toLowerCase(Locale.ROOT);
        List<Row> rows = new ArrayList<>();
        for (City city : CityTable.getAllCities()) {
            if (city.getName().contains(query) || city.getPinyin().startsWith(lower)) {
                rows.add(new Row(city.getName(), city));
            }
        }
        return rows;
    }
}
