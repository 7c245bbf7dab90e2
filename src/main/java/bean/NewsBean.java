/*
 * Holds one feed entry: ids, type, mark, title, author, time, distance, counts, like data and
 * images. Getters give read access, and only the two like fields have setters.
 */
package bean;

import java.util.List;

/**
 * 首页列表中的一篇文章或图集（showRecommend），type 0 文章，1 图集
 */
public class NewsBean {
    private String id;
    private String user_id;
    private int type;
    private int mark;
    private String title;
    private String username;
    private String avatar_url;
    private String create_time;
    /**
     * A String, so it is shown as given; this class computes nothing from it.
     */
    private String distance;
    private String count_comment;
    private int count_view;
    /**
     * count_comment and count_img are Strings while count_view is an int, so an unset string count
     * is null and the int is 0.
     */
    private String count_img;
    /**
     * praise_num and praise_byMe are the only fields with setters, so these two can change in
     * place after loading while the rest stay as first set.
     */
    private int praise_num;
    private int praise_byMe;
    private List<ImageBean> img_url;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public int getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDistance() {
        return distance;
    }

    public String getCount_comment() {
        return count_comment;
    }

    public int getCount_view() {
        return count_view;
    }

    public String getCount_img() {
        return count_img;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getPraise_byMe() {
        return praise_byMe;
    }

    public void setPraise_byMe(int praise_byMe) {
        this.praise_byMe = praise_byMe;
    }

    public List<ImageBean> getImg_url() {
        return img_url;
    }
}
