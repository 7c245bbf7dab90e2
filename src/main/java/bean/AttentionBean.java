/*
 * Holds one followed user's id, name, avatar URL and description as strings, with getters only;
 * all four stay null until assigned elsewhere.
 */
package bean;

/**
 * 我关注的一个用户（myFollow）
 */
public class AttentionBean {
    private String user_id;
    private String username;
    private String avatar_url;
    private String describe;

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
}
