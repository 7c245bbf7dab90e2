/*
 * Represents a comment notice: the outer fields describe the commented item, and the nested Reply
 * holds the commenter, the text, the time and the read flag. DiscussListAdapter takes the title
 * from the outer bean and every other shown value through getReply().
 */
package bean;

/**
 * 评论了我的文章或图集的通知（myNotice new_type 1），object_type 0 文章，1 图集
 */
public class MyDiscussBean {
    private int id;
    private String object_id;
    private int object_type;
    private String title;
    private String user_name;
    private String logo_url;
    private String count_follow;
    /**
     * DiscussListAdapter calls getReply() with no null check, so every bean it shows needs a
     * reply.
     */
    private Reply reply;

    public int getId() {
        return id;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getObject_type() {
        return object_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getCount_follow() {
        return count_follow;
    }

    public Reply getReply() {
        return reply;
    }

    /**
     * 评论的那个用户与评论内容、已读状态
     */
    public static class Reply {
        private String user_id;
        private String username;
        private String avatar_url;
        /**
         * DiscussListAdapter compares this with "男" and "女" to choose the placeholder avatar, and
         * any other value gets the default icon; it must be non-null there.
         */
        private String sex;
        private String content;
        private String create_time;
        /**
         * DiscussListAdapter uses dark text for "0" and grey for "1"; setIs_read lets a screen
         * mark the notice read before the list is refreshed.
         */
        private String is_read;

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

        public String getContent() {
            return content;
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
}
