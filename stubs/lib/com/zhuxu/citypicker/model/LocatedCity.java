// Stand-in for CityPicker (com.zhuxu.citypicker, a fork not on Maven Central): the city the device is in,
// offered first in the picker.
package com.zhuxu.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
