/*
 * Holds one default category's id and display name, read-only.
 */
package bean;

/**
 * 默认分类（usedClassify）
 */
public class TitleBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
