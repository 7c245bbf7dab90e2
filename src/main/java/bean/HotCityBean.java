/*
 * Holds a hot city's id and short name as read-only strings.
 */
package bean;

/**
 * 热门城市（hotCity）
 */
public class HotCityBean {
    private String id;
    private String shortname;

    public String getId() {
        return id;
    }

    public String getShortname() {
        return shortname;
    }
}
