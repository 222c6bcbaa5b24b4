// Stand-in data for the AMap location and search stand-ins (AMap answers these from its servers): a table of real
// places in Chinese cities, one centre for each city the city picker lists, with their administrative names and
// codes. Reverse geocoding and location answer with the nearest entry, POI search and geocoding match over the
// table, distances are great-circle.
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
            // Search ids here are the place's ad code, a dash and its index in ALL (for 天安门,
            // 110101-0), not the ids AMap's servers give; Place keeps Object's identity equality,
            // so indexOf finds each table entry at its own position even where two entries share a
            // name, as the several 人民广场 do.
            return new PoiItem(adCode + "-" + ALL.indexOf(this), new LatLonPoint(latitude, longitude), name,
                    street + streetNum);
        }

        /** Whether the keyword occurs in the place's name or address. */
        public boolean matches(String keyword) {
            // A null or empty keyword matches every place, and any other keyword must appear word
            // for word in formatAddress(), unlike AMap's server-side search: 东长安街天安门 finds 天安门 but
            // 北京天安门 does not, since the address reads 北京市东城区东长安街天安门.
            return keyword == null || keyword.isEmpty() || formatAddress().contains(keyword);
        }

        /** Whether this place is in the city given by name (with or without 市) or by city code. */
        public boolean inCity(String cityNameOrCode) {
            // A city name matches as written or with 市 added, so 济南 and 0531 both pick 泉城广场; a
            // code shared by two cities, such as 0898 for 海口市 and 三亚市 or 0731 for 长沙市 and 株洲市,
            // picks both.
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
            new Place("钟楼", "陕西省", "西安市", "029", "610103", "碑林区", "东大街", "", 34.261009, 108.942580),
            new Place("河北博物院", "河北省", "石家庄市", "0311", "130102", "长安区", "东大街", "4号", 38.043600, 114.522600),
            new Place("抗震纪念碑广场", "河北省", "唐山市", "0315", "130203", "路北区", "新华道", "", 39.628400, 118.183600),
            new Place("直隶总督署", "河北省", "保定市", "0312", "130606", "莲池区", "裕华西路", "301号", 38.865800, 115.478200),
            new Place("五一广场", "山西省", "太原市", "0351", "140106", "迎泽区", "迎泽大街", "", 37.862800, 112.566700),
            new Place("九龙壁", "山西省", "大同市", "0352", "140213", "平城区", "和阳街", "", 40.092600, 113.303500),
            new Place("新华广场", "内蒙古自治区", "呼和浩特市", "0471", "150102", "新城区", "新华大街", "", 40.819000, 111.671000),
            new Place("阿尔丁广场", "内蒙古自治区", "包头市", "0472", "150203", "昆都仑区", "阿尔丁大街", "", 40.655500, 109.841000),
            new Place("沈阳故宫", "辽宁省", "沈阳市", "024", "210103", "沈河区", "沈阳路", "171号", 41.796300, 123.455500),
            new Place("人民广场", "辽宁省", "大连市", "0411", "210203", "西岗区", "中山路", "", 38.914600, 121.618600),
            new Place("人民广场", "吉林省", "长春市", "0431", "220104", "朝阳区", "人民大街", "", 43.886800, 125.324500),
            new Place("世纪广场", "吉林省", "吉林市", "0432", "220204", "船营区", "吉林大街", "", 43.822600, 126.545500),
            new Place("防洪纪念塔", "黑龙江省", "哈尔滨市", "0451", "230102", "道里区", "中央大街", "", 45.777500, 126.623000),
            new Place("大庆市人民政府", "黑龙江省", "大庆市", "0459", "230602", "萨尔图区", "东风路", "", 46.589300, 125.103800),
            new Place("三阳广场", "江苏省", "无锡市", "0510", "320213", "梁溪区", "中山路", "", 31.576800, 120.301500),
            new Place("彭城广场", "江苏省", "徐州市", "0516", "320302", "鼓楼区", "中山北路", "", 34.264000, 117.186100),
            new Place("玄妙观", "江苏省", "苏州市", "0512", "320508", "姑苏区", "观前街", "94号", 31.311700, 120.625500),
            new Place("天一广场", "浙江省", "宁波市", "0574", "330203", "海曙区", "中山东路", "", 29.870500, 121.556500),
            new Place("温州市人民政府", "浙江省", "温州市", "0577", "330302", "鹿城区", "市府路", "", 28.000600, 120.672100),
            new Place("合肥市人民政府", "安徽省", "合肥市", "0551", "340104", "蜀山区", "东流路", "100号", 31.820600, 117.227300),
            new Place("中山路步行街", "安徽省", "芜湖市", "0553", "340202", "镜湖区", "中山路", "", 31.338000, 118.379500),
            new Place("五一广场", "福建省", "福州市", "0591", "350102", "鼓楼区", "五一中路", "", 26.077500, 119.306000),
            new Place("厦门市人民政府", "福建省", "厦门市", "0592", "350203", "思明区", "湖滨北路", "61号", 24.490500, 118.110200),
            new Place("开元寺", "福建省", "泉州市", "0595", "350502", "鲤城区", "西街", "176号", 24.915000, 118.583000),
            new Place("八一广场", "江西省", "南昌市", "0791", "360102", "东湖区", "八一大道", "", 28.674000, 115.909900),
            new Place("八境台", "江西省", "赣州市", "0797", "360702", "章贡区", "八境路", "", 25.871200, 114.937000),
            new Place("烟台山", "山东省", "烟台市", "0535", "370602", "芝罘区", "历新路", "7号", 37.546500, 121.403300),
            new Place("风筝广场", "山东省", "潍坊市", "0536", "370705", "奎文区", "胜利东街", "", 36.711500, 119.114000),
            new Place("二七纪念塔", "河南省", "郑州市", "0371", "410103", "二七区", "二七路", "", 34.753700, 113.674100),
            new Place("丽景门", "河南省", "洛阳市", "0379", "410302", "老城区", "西大街", "", 34.682000, 112.462000),
            new Place("夷陵广场", "湖北省", "宜昌市", "0717", "420502", "西陵区", "夷陵大道", "", 30.703000, 111.291700),
            new Place("五一广场", "湖南省", "长沙市", "0731", "430102", "芙蓉区", "五一大道", "", 28.196000, 112.977000),
            new Place("炎帝广场", "湖南省", "株洲市", "0731", "430203", "芦淞区", "建设中路", "", 27.835000, 113.152000),
            new Place("珠海渔女", "广东省", "珠海市", "0756", "440402", "香洲区", "情侣中路", "", 22.256500, 113.593000),
            new Place("祖庙", "广东省", "佛山市", "0757", "440604", "禅城区", "祖庙路", "21号", 23.034500, 113.114000),
            new Place("东莞市人民政府", "广东省", "东莞市", "0769", "441900", "南城街道", "鸿福路", "99号", 23.021000, 113.751900),
            new Place("中山市人民政府", "广东省", "中山市", "0760", "442000", "东区街道", "松苑路", "1号", 22.517000, 113.392500),
            new Place("民族广场", "广西壮族自治区", "南宁市", "0771", "450103", "青秀区", "民族大道", "", 22.817000, 108.329000),
            new Place("象鼻山", "广西壮族自治区", "桂林市", "0773", "450304", "象山区", "滨江路", "", 25.267600, 110.296500),
            new Place("万绿园", "海南省", "海口市", "0898", "460106", "龙华区", "滨海大道", "", 20.036000, 110.319000),
            new Place("大东海", "海南省", "三亚市", "0898", "460202", "吉阳区", "榆亚路", "", 18.223200, 109.524500),
            new Place("富乐山", "四川省", "绵阳市", "0816", "510704", "游仙区", "富乐路", "", 31.466000, 104.758000),
            new Place("甲秀楼", "贵州省", "贵阳市", "0851", "520102", "南明区", "翠微巷", "", 26.571300, 106.713000),
            new Place("金马碧鸡坊", "云南省", "昆明市", "0871", "530102", "五华区", "金碧路", "", 25.035200, 102.710000),
            new Place("布达拉宫", "西藏自治区", "拉萨市", "0891", "540102", "城关区", "北京中路", "35号", 29.655800, 91.117200),
            new Place("中山桥", "甘肃省", "兰州市", "0931", "620102", "城关区", "滨河中路", "", 36.066700, 103.818700),
            new Place("中心广场", "青海省", "西宁市", "0971", "630103", "城中区", "长江路", "", 36.616300, 101.777500),
            new Place("鼓楼", "宁夏回族自治区", "银川市", "0951", "640104", "兴庆区", "解放东街", "", 38.470500, 106.287800),
            new Place("人民广场", "新疆维吾尔自治区", "乌鲁木齐市", "0991", "650102", "天山区", "人民路", "", 43.792800, 87.624700)));

    private Places() {
    }

    /** The table sorted by distance from the point, nearest first. */
    public static List<Place> byDistance(final double latitude, final double longitude) {
        // Copied first because ALL is unmodifiable and sorting it in place would throw
        // UnsupportedOperationException.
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
        // 6371008.8 m is the mean Earth radius; min(1, …) keeps asin in range when rounding pushes
        // sqrt(a) just past 1 for nearly opposite points. This is a straight line over the sphere
        // on the coordinates as given, with no road routing.
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
