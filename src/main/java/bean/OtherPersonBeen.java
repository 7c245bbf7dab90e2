/*
 * Models a user's home page: profile strings, an int follow_state, two int counts and a list of
 * nested Object posts, each with its id, type, mark, title, author, counts and images.
 */
package bean;

import java.util.List;

/**
 * 一个用户的主页（userHome）：资料、我是否关注他，和他发布的内容 object
 */
public class OtherPersonBeen {
    private String id;
    private String username;
    private String avatar_url;
    private String describe;
    private String sharePerInfo;
    /**
     * Read as an int; when unset it is 0.
     */
    private int follow_state;
    private int follow_count;
    private int fans_count;
    /**
     * Object here means the nested OtherPersonBeen.Object, not java.lang.Object, so this is a list
     * of posts.
     */
    private List<Object> object;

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

    public String getSharePerInfo() {
        return sharePerInfo;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public List<Object> getObject() {
        return object;
    }

    /**
     * 他发布的一篇文章或图集，type 0 文章，1 图集
     */
    public static class Object {
        private String id;
        private int type;
        private int mark;
        private String title;
        private String create_time;
        private String username;
        private String avatar_url;
        private String count_comment;
        private String count_img;
        /**
         * Uses the same ImageBean as the other post beans; each entry gives one url.
         */
        private List<ImageBean> img_url;

        public String getId() {
            return id;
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

        public String getCount_img() {
            return count_img;
        }

        public List<ImageBean> getImg_url() {
            return img_url;
        }
    }
}
