/*
 * Holds one system notice's id and text, read-only through getters.
 */
package bean;

/**
 * 一条系统通知（myNotice new_type 4）
 */
public class SystemMeBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
