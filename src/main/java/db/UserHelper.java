/*
 * Keeps locally cached user profiles unique by mobile number through an insert-or-update flow.
 * Lookups by that number return the whole row, the avatar address or a match count. SQL errors are
 * printed and mapped to 0, an empty string, null or no change.
 */
package db;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;
import java.util.List;

public class UserHelper {
    private DBHelper helper;

    public UserHelper(Context context) {
        helper = DBHelper.getHelper(context);
    }
    public void intsertUser(String user_id,String avatar_url,String username,String describe,String sex,String mobile){
        // An existing mobile means update. A lookup error also yields 0, which leads to an insert
        // attempt.
        if (searchUser(mobile) == 0) {
            User user = new User(user_id,avatar_url,username,describe,sex,mobile);
            try {
                helper.getUserDao().create(user);
                Log.e("TAG","插入成功");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            UpdateUser(user_id,avatar_url,username,describe,sex,mobile);
            Log.e("TAG","插入失败:更新成功");
        }
    }



    public List<User> queryList() {
        List<User> users = null;
        try {
            // Gives null if the query fails and an empty list when there are no users.
            users = helper.getUserDao().queryForAll();
            Log.e("TAG",users.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return users;
    }

    public void UpdateUser(String user_id,String avatar_url,String username,String describe,String sex,String mobile) {
        try {
            List<User> unames = helper.getUserDao().queryBuilder().where().eq("mobile", mobile).query();
            if (unames.size()>0){
                // The new object takes the first match's id, so update replaces every profile
                // field of that row, user_id included.
                User user = new User(user_id,avatar_url,username,describe,sex,mobile);
                user.setId(unames.get(0).getId());
                helper.getUserDao().update(user);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int searchUser(String mobile) {
        try {
            List<User> unames = helper.getUserDao().queryBuilder().where().eq("mobile", mobile).query();
            Log.e("TAG",unames.toString());
            if (unames.size()>0){
                return unames.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns the first match's avatar address, or an empty string when nothing matches or the
     * query fails, so it never returns null.
     */
    public String searchUserHead(String mobile) {
        try {
            List<User> unames = helper.getUserDao().queryBuilder().where().eq("mobile", mobile).query();
            Log.e("TAG",unames.toString());
            if (unames.size()>0){
                return unames.get(0).getAvatar_url();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the whole first matching row, or null when nothing matches or the query fails.
     */
    public User searchUserData(String mobile) {
        try {
            List<User> unames = helper.getUserDao().queryBuilder().where().eq("mobile", mobile).query();
            Log.e("TAG",unames.toString());
            if (unames.size()>0){
                return unames.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteUser(String mobile) {
        try {
            List<User> unames = helper.getUserDao().queryBuilder().where().eq("mobile", mobile).query();
            if (unames.size()>0){
                // Only the first row with that mobile is deleted.
                int id =unames.get(0).getId();
                helper.getUserDao().deleteById(id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteAllUser() {
        try {

            // A delete builder with no condition empties the user table.
            helper.getUserDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
