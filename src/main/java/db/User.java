/*
 * ORMLite entity for the logged-in user's profile in the local "user" table. It keeps the server
 * user id, avatar URL, name, self-description, sex and mobile, with a separate generated row key.
 * ORMLite uses the empty constructor when reading. The full constructor builds a new row whose key
 * is set on insert.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的登录用户资料，按手机号 mobile 查找
 */
@DatabaseTable(tableName = "user")
public class User {
    /**
     * Local row key generated by the database; separate from user_id, which comes from the server.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "user_id")
    private String user_id;
    @DatabaseField(columnName = "avatar_url")
    private String avatar_url;
    @DatabaseField(columnName = "username")
    private String username;
    @DatabaseField(columnName = "describe")
    private String describe;
    @DatabaseField(columnName = "sex")
    private String sex;
    @DatabaseField(columnName = "mobile")
    private String mobile;

    public User() {
    }

    /**
     * Takes every stored column except the generated id, which stays 0 until the row is inserted.
     */
    public User(String user_id, String avatar_url, String username, String describe, String sex, String mobile) {
        this.user_id = user_id;
        this.avatar_url = avatar_url;
        this.username = username;
        this.describe = describe;
        this.sex = sex;
        this.mobile = mobile;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getUsername() {
        return username;
    }
}
