/*
 * Manages cached push rows keyed by their current_time timestamp. Inserting creates a row when no
 * row has that timestamp, and otherwise overwrites the first match. Timestamp lookups return a
 * count, the first row or null; the account lookup returns the matching list. SQL errors are
 * printed and turned into 0, null or no change.
 */
package db;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;
import java.util.List;

public class PushCacheHelper {
    private DBHelper helper;
    private static final String TAG = "print";

    public PushCacheHelper(Context context) {
        helper = DBHelper.getHelper(context);
    }
    public void intsertPush(String avatar_account, String title, String content, String classify_id, String classify_name, long current_time){
        // Two pushes with the same timestamp collapse into one row, and the later call replaces
        // the earlier content.
        if (searchPush(current_time) == 0) {
            PushCache pushCache = new PushCache(avatar_account,title,content,classify_id,classify_name,current_time);
            try {
                helper.getPushCacheDao().create(pushCache);
                Log.e("TAG","插入成功");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            UpdatePush(avatar_account,title,content,classify_id,classify_name,current_time);
            Log.e("TAG","插入失败:更新成功");
        }
    }



    public List<PushCache> queryList() {
        List<PushCache> localDatas = null;
        try {
            // Gives null on failure and an empty list when the table is empty.
            localDatas = helper.getPushCacheDao().queryForAll();
            Log.e("TAG",localDatas.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localDatas;
    }

    public void UpdatePush(String avatar_account, String title, String content, String classify_id, String classify_name, long current_time) {
        try {
            List<PushCache> pushCacheList = helper.getPushCacheDao().queryBuilder().where().eq("current_time", current_time).query();
            if (pushCacheList.size()>0){
                // Copies the first match's id onto a fresh object, so update rewrites every column
                // of that row.
                PushCache pushCache = new PushCache(avatar_account,title,content,classify_id,classify_name,current_time);
                pushCache.setId(pushCacheList.get(0).getId());
                helper.getPushCacheDao().update(pushCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int searchPush(long current_time) {
        try {
            List<PushCache> pushCacheList = helper.getPushCacheDao().queryBuilder().where().eq("current_time", current_time).query();
            Log.e("TAG",pushCacheList.toString());
            if (pushCacheList.size()>0){
                return pushCacheList.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 按 current_time 查找推送，没有则返回 null
     */
    public PushCache searchPushs(long current_time) {
        try {
            List<PushCache> pushCacheList = helper.getPushCacheDao().queryBuilder().where().eq("current_time", current_time).query();
            Log.e("TAG",pushCacheList.toString());
            if (pushCacheList.size()>0){
                // If several rows share the timestamp, the first one returned by the query is
                // used.
                return pushCacheList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    public List<PushCache> searchAllPush(String avatar_account) {
        try {
            // Returns null rather than an empty list when the account has no rows, so callers must
            // check for null.
            List<PushCache> pushCacheList = helper.getPushCacheDao().queryBuilder().where().eq("avatar_account", avatar_account).query();
            Log.e("TAG",pushCacheList.toString());
            if (pushCacheList.size()>0){
                return pushCacheList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void deletePush(long current_time) {
        try {
            List<PushCache> pushCacheList = helper.getPushCacheDao().queryBuilder().where().eq("current_time", current_time).query();
            if (pushCacheList.size()>0){
                // Deletes only the first row with that timestamp.
                int id =pushCacheList.get(0).getId();
                helper.getPushCacheDao().deleteById(id);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteAllPush() {
        try {

            // Clears the whole table through a delete builder with no condition.
            helper.getPushCacheDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
