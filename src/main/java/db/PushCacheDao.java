package db;

import android.content.Context;

import java.sql.SQLException;

public class PushCacheDao {
    private Context context;

    public PushCacheDao(Context context) {
        this.context = context;
    }

    public void add(PushCache PushCache) {
        try {
            DBHelper.getHelper(context).getPushCacheDao().create(PushCache);
        } catch (SQLException e) {
        }
    }
}
