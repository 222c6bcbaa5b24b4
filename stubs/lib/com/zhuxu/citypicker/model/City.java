// Stand-in for CityPicker (com.zhuxu.citypicker, a fork not on Maven Central): a city the picker lists.
package com.zhuxu.citypicker.model;

public class City {
    private final String name;
    private final String province;
    private final String pinyin;
    private final String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    /** Lower-case pinyin, used for the index letter and search; empty for hot and located cities. */
    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
