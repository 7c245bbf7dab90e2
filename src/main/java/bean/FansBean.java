/*
 * Holds a fan's profile strings and an int state. Only state has a setter, so it can change after
 * the bean is built.
 */
package bean;

/**
 * 关注我的一个用户（myFans），state 为我是否已关注他（0 否，1 是）
 */
public class FansBean {
    private String user_id;
    private String username;
    private String avatar_url;
    private String describe;
    private int state;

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

    public int getState() {
        return state;
    }

    /**
     * FansListAdapter reads getState on each bind, so the adapter must be refreshed after a change
     * for the button to update.
     */
    public void setState(int state) {
        this.state = state;
    }
}
