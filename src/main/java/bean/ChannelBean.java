/*
 * Pairs a channel id with a name; SelectedChannelAdapter puts getName into each grid cell.
 */
package bean;

/**
 * 频道：分类 id 与名称（allClassify）
 */
public class ChannelBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
