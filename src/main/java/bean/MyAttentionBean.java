/*
 * Holds one follow notice: the follower's id, name, avatar and sex, plus a time and a read flag.
 * Only is_read has a setter, so a notice can be marked read in place.
 */
package bean;

/**
 * 关注我的通知（myNotice new_type 3）
 */
public class MyAttentionBean {
    private int id;
    private String user_id;
    private String username;
    private String avatar_url;
    private String sex;
    private String create_time;
    /**
     * A String, so compare it with equals, as DiscussListAdapter does with "0" and "1" for its
     * similar field.
     */
    private String is_read;

    public int getId() {
        return id;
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

    public String getSex() {
        return sex;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
