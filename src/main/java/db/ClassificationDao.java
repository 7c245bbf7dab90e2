/*
 * Inserts one classification row and reports a failed SQL insert as false instead of throwing; the
 * shared database helper is looked up on every call.
 */
package db;

import android.content.Context;

import java.sql.SQLException;

public class ClassificationDao {
    private Context context;


    public ClassificationDao(Context context) {
        this.context = context;
    }

    public boolean add(Classification classification) {

        try {
            DBHelper.getHelper(context).getClassificationDao().create(classification);
        } catch (SQLException e) {
            return false;
        }
        return true;
    }
}
