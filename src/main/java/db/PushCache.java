/*
 * ORMLite entity for one locally saved article draft in the "push_cache" table. It records the
 * author's mobile, title, content, category id and name, and the save time in milliseconds, per
 * the class comment. ORMLite uses the no-argument constructor when reading rows. The full
 * constructor creates a new draft whose generated id is filled in on insert.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的文章草稿：avatar_account 作者手机号，current_time 保存时间（毫秒），也是草稿的标识
 */
@DatabaseTable(tableName = "push_cache")
public class PushCache {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "avatar_account")
    private String avatar_account;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "classify_id")
    private String classify_id;
    @DatabaseField(columnName = "classify_name")
    private String classify_name;
    /**
     * Milliseconds value that the class comment treats as the draft's identifier.
     */
    @DatabaseField(columnName = "current_time")
    private long current_time;

    public PushCache() {
    }

    /**
     * Takes every column except id, which stays 0 until the row is created through the DAO.
     */
    public PushCache(String avatar_account, String title, String content, String classify_id, String classify_name, long current_time) {
        this.avatar_account = avatar_account;
        this.title = title;
        this.content = content;
        this.classify_id = classify_id;
        this.classify_name = classify_name;
        this.current_time = current_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getClassify_id() {
        return classify_id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public long getCurrent_time() {
        return current_time;
    }
}
