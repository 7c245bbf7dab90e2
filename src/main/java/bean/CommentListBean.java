/*
 * Models a comment with a nested list of Reply objects. The outer bean adds id and reply_count to
 * the fields that each reply also has: username, avatar, time and content.
 */
package bean;

import java.util.List;

/**
 * 一条评论及它的回复（commentList, comDetail）
 */
public class CommentListBean {
    private String id;
    private String username;
    private String avatar_url;
    private String op_time;
    private String content;
    /**
     * Stored apart from the reply list, so nothing here makes it equal getReply().size(); use it
     * when the total number of replies is meant.
     */
    private int reply_count;
    private List<Reply> reply;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getOp_time() {
        return op_time;
    }

    public String getContent() {
        return content;
    }

    public int getReply_count() {
        return reply_count;
    }

    public List<Reply> getReply() {
        return reply;
    }

    /**
     * 评论下的一条回复
     */
    public static class Reply {
        private String username;
        private String avatar_url;
        private String op_time;
        private String content;

        public String getUsername() {
            return username;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getOp_time() {
            return op_time;
        }

        public String getContent() {
            return content;
        }
    }
}
