// Stand-in data for the AMap location and search stand-ins (AMap answers these from its servers): a small table of
// real places in Chinese cities with their administrative names and codes. Reverse geocoding and location answer
// with the nearest entry, POI search and geocoding match over the table, distances are great-circle.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name;
        public final String province;
        public final String city;
        public final String cityCode;
        public final String adCode;
        public final String district;
        public final String street;
        public final String streetNum;
        public final double latitude;
        public final double longitude;

        Place(String name, String province, String city, String cityCode, String adCode, String district,
              String street, String streetNum, double latitude, double longitude) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.district = district;
            this.street = street;
            this.streetNum = streetNum;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** e.g. 山东省济南市历下区泺源大街泉城广场 (the city is left out where it equals the province). */
        public String formatAddress() {
            return province + (city.equals(province) ? "" : city) + district + street + streetNum + name;
        }

        public PoiItem toPoiItem() {
            return new PoiItem(adCode + "-" + ALL.indexOf(this), new LatLonPoint(latitude, longitude), name,
                    street + streetNum);
        }

        /** Whether the keyword occurs in the place's name or address. */
        public boolean matches(String keyword) {
            return keyword == null || keyword.isEmpty() || formatAddress().contains(keyword);
        }

        /** Whether this place is in the city given by name (with or without 市) or by city code. */
        public boolean inCity(String cityNameOrCode) {
            return city.equals(cityNameOrCode) || cityCode.equals(cityNameOrCode) || city.equals(cityNameOrCode + "市");
        }
    }

    public static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("天安门", "北京市", "北京市", "010", "110101", "东城区", "东长安街", "", 39.908823, 116.397470),
            new Place("人民广场", "上海市", "上海市", "021", "310101", "黄浦区", "人民大道", "", 31.231706, 121.475164),
            new Place("劝业场", "天津市", "天津市", "022", "120101", "和平区", "和平路", "", 39.126280, 117.194190),
            new Place("解放碑", "重庆市", "重庆市", "023", "500103", "渝中区", "民族路", "", 29.557211, 106.577002),
            new Place("泉城广场", "山东省", "济南市", "0531", "370102", "历下区", "泺源大街", "", 36.661473, 117.021278),
            new Place("五四广场", "山东省", "青岛市", "0532", "370202", "市南区", "东海西路", "", 36.062652, 120.384528),
            new Place("夫子庙", "江苏省", "南京市", "025", "320104", "秦淮区", "贡院街", "", 32.020615, 118.788106),
            new Place("西湖断桥", "浙江省", "杭州市", "0571", "330106", "西湖区", "北山街", "", 30.258863, 120.151507),
            new Place("黄鹤楼", "湖北省", "武汉市", "027", "420106", "武昌区", "蛇山西山坡", "特1号", 30.544986, 114.302175),
            new Place("广州塔", "广东省", "广州市", "020", "440105", "海珠区", "阅江西路", "222号", 23.106414, 113.324553),
            new Place("深圳市民中心", "广东省", "深圳市", "0755", "440304", "福田区", "福中三路", "", 22.543099, 114.057868),
            new Place("天府广场", "四川省", "成都市", "028", "510105", "青羊区", "人民南路一段", "", 30.657420, 104.065840),
            new Place("钟楼", "陕西省", "西安市", "029", "610103", "碑林区", "东大街", "", 34.261009, 108.942580)));

    private Places() {
    }

    /** The table sorted by distance from the point, nearest first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        List<Place> sorted = new ArrayList<>(ALL);
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
                        distance(latitude, longitude, b.latitude, b.longitude));
            }
        });
        return sorted;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
