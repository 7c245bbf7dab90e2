/*
 * Process-wide ORMLite helper for the local database file, which holds the user, category and
 * draft tables. getHelper builds the single instance on first use. onCreate makes all three
 * tables, and onUpgrade drops them and recreates them. Each DAO getter creates its DAO lazily and
 * caches it on the instance.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（ORMLite）：用户、分类、草稿三张表，全局单例
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "demo.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes every locally
     * stored row.
     */
    private static final int DB_VERSION = 1;
    private static DBHelper instance;

    private Dao<User, Integer> userDao;
    private Dao<Classification, Integer> classificationDao;
    private Dao<PushCache, Integer> pushCacheDao;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper.
     */
    public static synchronized DBHelper getHelper(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an Activity alive
            // after it closes.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Classification.class);
            TableUtils.createTable(connectionSource, PushCache.class);
        } catch (SQLException e) {
            // A failure here is only printed; tables after the failing one are not created.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors, so a table that does not exist does not stop the
            // drop sequence.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, Classification.class, true);
            TableUtils.dropTable(connectionSource, PushCache.class, true);
            // Reuses onCreate so the new schema matches a fresh install; old data is not migrated.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized lazy creation gives each caller the same cached DAO; getDao may throw
     * SQLException, which is passed on to the caller.
     */
    public synchronized Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public synchronized Dao<Classification, Integer> getClassificationDao() throws SQLException {
        if (classificationDao == null) {
            classificationDao = getDao(Classification.class);
        }
        return classificationDao;
    }

    public synchronized Dao<PushCache, Integer> getPushCacheDao() throws SQLException {
        if (pushCacheDao == null) {
            pushCacheDao = getDao(PushCache.class);
        }
        return pushCacheDao;
    }
}
