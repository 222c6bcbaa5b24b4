// Stand-in for CityPicker's city data (com.zhuxu.citypicker, a fork not on Maven Central): the cities the
// picker lists - the municipalities, every provincial capital and the larger prefecture-level cities -
// with province, pinyin and administrative division code, in pinyin order.
package com.zhuxu.citypicker.db;

import com.zhuxu.citypicker.model.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CityTable {

    /** name, province, pinyin, code */
    private static final String[][] CITIES = {
            {"北京", "北京", "beijing", "110100"}, {"天津", "天津", "tianjin", "120100"},
            {"上海", "上海", "shanghai", "310100"}, {"重庆", "重庆", "chongqing", "500100"},
            {"石家庄", "河北", "shijiazhuang", "130100"}, {"唐山", "河北", "tangshan", "130200"},
            {"保定", "河北", "baoding", "130600"}, {"太原", "山西", "taiyuan", "140100"},
            {"大同", "山西", "datong", "140200"}, {"呼和浩特", "内蒙古", "huhehaote", "150100"},
            {"包头", "内蒙古", "baotou", "150200"}, {"沈阳", "辽宁", "shenyang", "210100"},
            {"大连", "辽宁", "dalian", "210200"}, {"长春", "吉林", "changchun", "220100"},
            {"吉林", "吉林", "jilin", "220200"}, {"哈尔滨", "黑龙江", "haerbin", "230100"},
            {"大庆", "黑龙江", "daqing", "230600"}, {"南京", "江苏", "nanjing", "320100"},
            {"无锡", "江苏", "wuxi", "320200"}, {"徐州", "江苏", "xuzhou", "320300"},
            {"苏州", "江苏", "suzhou", "320500"}, {"杭州", "浙江", "hangzhou", "330100"},
            {"宁波", "浙江", "ningbo", "330200"}, {"温州", "浙江", "wenzhou", "330300"},
            {"合肥", "安徽", "hefei", "340100"}, {"芜湖", "安徽", "wuhu", "340200"},
            {"福州", "福建", "fuzhou", "350100"}, {"厦门", "福建", "xiamen", "350200"},
            {"泉州", "福建", "quanzhou", "350500"}, {"南昌", "江西", "nanchang", "360100"},
            {"赣州", "江西", "ganzhou", "360700"}, {"济南", "山东", "jinan", "370100"},
            {"青岛", "山东", "qingdao", "370200"}, {"烟台", "山东", "yantai", "370600"},
            {"潍坊", "山东", "weifang", "370700"}, {"郑州", "河南", "zhengzhou", "410100"},
            {"洛阳", "河南", "luoyang", "410300"}, {"武汉", "湖北", "wuhan", "420100"},
            {"宜昌", "湖北", "yichang", "420500"}, {"长沙", "湖南", "changsha", "430100"},
            {"株洲", "湖南", "zhuzhou", "430200"}, {"广州", "广东", "guangzhou", "440100"},
            {"深圳", "广东", "shenzhen", "440300"}, {"珠海", "广东", "zhuhai", "440400"},
            {"佛山", "广东", "foshan", "440600"}, {"东莞", "广东", "dongguan", "441900"},
            {"中山", "广东", "zhongshan", "442000"}, {"南宁", "广西", "nanning", "450100"},
            {"桂林", "广西", "guilin", "450300"}, {"海口", "海南", "haikou", "460100"},
            {"三亚", "海南", "sanya", "460200"}, {"成都", "四川", "chengdu", "510100"},
            {"绵阳", "四川", "mianyang", "510700"}, {"贵阳", "贵州", "guiyang", "520100"},
            {"昆明", "云南", "kunming", "530100"}, {"拉萨", "西藏", "lasa", "540100"},
            {"西安", "陕西", "xian", "610100"}, {"兰州", "甘肃", "lanzhou", "620100"},
            {"西宁", "青海", "xining", "630100"}, {"银川", "宁夏", "yinchuan", "640100"},
            {"乌鲁木齐", "新疆", "wulumuqi", "650100"},
    };

    private CityTable() {
    }

    /** All cities, sorted by pinyin. */
    public static List<City> getAllCities() {
        List<City> cities = new ArrayList<>();
        for (String[] row : CITIES) cities.add(new City(row[0], row[1], row[2], row[3]));
        Collections.sort(cities, (a, b) -> a.getPinyin().compareTo(b.getPinyin()));
        return cities;
    }
}
