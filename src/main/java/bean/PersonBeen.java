/*
 * Holds my home profile: strings for identity and personal details, the follow and fans counts,
 * int counts for collections and posts, and four unread notice counts, all read through getters
 * only.
 */
package bean;

/**
 * 我的主页资料（myHome）：资料、计数与各类未读通知数
 */
public class PersonBeen {
    private String user_id;
    private String username;
    private String avatar_url;
    private String describe;
    /**
     * mobile and birthday are plain strings; this class does no formatting or checking on them.
     */
    private String mobile;
    private String sex;
    private String birthday;
    /**
     * follow_count and fans_count are Strings while collect_count and trends_count are ints, so an
     * unset String count reads null and an unset int count reads 0.
     */
    private String follow_count;
    private String fans_count;
    private int collect_count;
    private int trends_count;
    /**
     * The four unread counts are ints, so when unset they read 0, the same as having no unread
     * notices.
     */
    private int unread_comment;
    private int unread_collect;
    private int unread_follow;
    private int unread_system;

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

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public int getTrends_count() {
        return trends_count;
    }

    public int getUnread_comment() {
        return unread_comment;
    }

    public int getUnread_collect() {
        return unread_collect;
    }

    public int getUnread_follow() {
        return unread_follow;
    }

    public int getUnread_system() {
        return unread_system;
    }
}
