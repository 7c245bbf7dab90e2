/*
 * Groups cities under one pinyin key: the outer bean holds the key and a list of City entries,
 * each with an id and short name, all read-only.
 */
package bean;

import java.util.List;

/**
 * 按拼音首字母分组的城市（cityList）
 */
public class CityBean {
    private String pinyin;
    /**
     * Null when unset, so callers need a null check before iterating it.
     */
    private List<City> city;

    public String getPinyin() {
        return pinyin;
    }

    public List<City> getCity() {
        return city;
    }

    /**
     * 组内的一个城市
     */
    public static class City {
        private String id;
        private String shortname;

        public String getId() {
            return id;
        }

        public String getShortname() {
            return shortname;
        }
    }
}
