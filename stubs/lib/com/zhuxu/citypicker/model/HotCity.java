// Stand-in for CityPicker (com.zhuxu.citypicker, a fork not on Maven Central): a city offered at the top of
// the picker under "hot cities".
package com.zhuxu.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
