/*
 * Inserts one push cache row and returns false instead of throwing when the SQL insert fails; the
 * database helper is fetched on each call.
 */
package db;

import android.content.Context;

import java.sql.SQLException;

public class PushCacheDao {
    private Context context;

    public PushCacheDao(Context context) {
        this.context = context;
    }

    public boolean add(PushCache pushCache) {
        try {
            DBHelper.getHelper(context).getPushCacheDao().create(pushCache);
        } catch (SQLException e) {
            return false;
        }
        return true;
    }
}
