/*
 * Holds one category as an id, a name and a pid, with a getter and setter for each and no other
 * logic.
 */
package bean;

/**
 * 全部分类中的一个分类（allClassify）
 */
public class AllClassBean {
    private int id;
    private String name;
    /**
     * The int pid defaults to 0, and this class never checks it against any id.
     */
    private int pid;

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

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
