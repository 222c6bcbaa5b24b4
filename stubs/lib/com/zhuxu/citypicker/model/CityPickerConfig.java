// Stand-in for CityPicker (com.zhuxu.citypicker, a fork not on Maven Central): which extra sections the
// picker shows above the city list (both by default).
package com.zhuxu.citypicker.model;

public class CityPickerConfig {
    private boolean showHotCities = true;
    private boolean showLocation = true;

    public void setShowHotCities(boolean showHotCities) {
        this.showHotCities = showHotCities;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public boolean isShowHotCities() {
        return showHotCities;
    }

    public boolean isShowLocation() {
        return showLocation;
    }
}
