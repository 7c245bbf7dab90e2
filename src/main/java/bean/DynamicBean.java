/*
 * Holds one post's id, type, title, author, time, counts and image list through getters only; id
 * is an int here.
 */
package bean;

import java.util.List;

/**
 * 我发布的一篇文章或图集（myTrends），type 0 文章，1 图集
 */
public class DynamicBean {
    private int id;
    private int type;
    private String title;
    private String create_time;
    private String username;
    private String avatar_url;
    /**
     * The counts come in mixed types: count_comment and count_img are Strings and count_view is an
     * int, so an unset string count is null while the int is 0.
     */
    private String count_comment;
    private int count_view;
    private String count_img;
    private List<ImageBean> img_url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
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

    public List<ImageBean> getImg_url() {
        return img_url;
    }
}
