/*
 * Carries an article's author, title, time, share links, counts and three state flags through
 * getters only. Nothing in this class assigns the fields, so they keep their defaults, null or 0,
 * until set from outside.
 */
package bean;

/**
 * 文章详情（articleDetail），含我对它的点赞、收藏、关注状态（0 否，1 是）
 */
public class ArticalBean {
    private String user_id;
    private String username;
    private String title;
    private String create_time;
    private String share_url;
    private String shareweb_url;
    /**
     * The three counts are ints, so a missing value reads as 0, not null.
     */
    private int count_comment;
    private int count_praise;
    private int count_follow;
    /**
     * Each state flag is an int; left unset it reads 0, which is the same as "no".
     */
    private int praise_state;
    private int collect_state;
    private int follow_state;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShareweb_url() {
        return shareweb_url;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public int getCount_praise() {
        return count_praise;
    }

    public int getCount_follow() {
        return count_follow;
    }

    public int getPraise_state() {
        return praise_state;
    }

    public int getCollect_state() {
        return collect_state;
    }

    public int getFollow_state() {
        return follow_state;
    }
}
