/*
 * Read-only holder for one picture set's detail: author id and name, title, share link, comment
 * and follow counts, the current user's collect and follow states, and the list of images. There
 * is no setter or assigning constructor, so the fields can only be filled through reflection, such
 * as a JSON mapper.
 */
package bean;

import java.util.List;

/**
 * 图集详情（imgDetail），含我对它的收藏、关注状态（0 否，1 是）
 */
public class PictureBean {
    private String user_id;
    private String username;
    private String title;
    private String shareweb_url;
    private int count_comment;
    private int count_follow;
    private int collect_state;
    private int follow_state;
    private List<ImageBean> img_url;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getShareweb_url() {
        return shareweb_url;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public int getCount_follow() {
        return count_follow;
    }

    public int getCollect_state() {
        return collect_state;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public List<ImageBean> getImg_url() {
        return img_url;
    }
}
