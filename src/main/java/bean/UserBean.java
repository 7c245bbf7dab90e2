/*
 * Read-only holder for the profile that login returns: id, name, avatar URL, self-description, sex
 * and mobile, all kept as strings. Without setters, values arrive only through reflection.
 */
package bean;

/**
 * 登录返回的用户资料（login）
 */
public class UserBean {
    private String id;
    private String username;
    private String avatar_url;
    private String describe;
    private String sex;
    private String mobile;

    public String getId() {
        return id;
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

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }
}
