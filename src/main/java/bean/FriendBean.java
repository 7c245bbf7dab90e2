/*
 * One list row that is either a letter header or a friend, told apart by type.
 */
package bean;

/**
 * 好友（friends，互相关注的用户）；type 0 为字母标题行，1 为好友
 */
public class FriendBean {
    private String user_id;
    private String username;
    private String avatar_url;
    private String describe;
    private int type;

    /**
     * 字母标题行：label 作为显示的名字
     */
    public FriendBean(String label, int type) {
        // This header constructor leaves user_id, avatar_url and describe null.
        this.username = label;
        this.type = type;
    }

    /**
     * 是否为该字母的标题行
     */
    public boolean eqLabel(String label) {
        // label must be non-null. For example, a header built as ("A", 0) gives true for "A",
        // while a friend row whose username is "A" gives false.
        return type == 0 && label.equals(username);
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDescribe() {
        return describe;
    }

    public int getType() {
        return type;
    }
}
