/*
 * Keeps classification rows unique by name through an insert-or-update flow. The insert method
 * counts rows matching the name, then either creates a new row or overwrites the first match.
 * Every lookup queries the name column. SQL errors are printed rather than thrown, and lookups
 * return null or 0 when they fail.
 */
package db;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;
import java.util.List;

public class ClassificationHelper {
    private DBHelper helper;

    public ClassificationHelper(Context context) {
        helper = DBHelper.getHelper(context);
    }
    public void intsertCalss(String classifyName,int sort, int classifyId){
        // A failed lookup also returns 0, so an SQL error here leads to an insert attempt.
        if (searchClass(classifyName) == 0) {
            Classification classification = new Classification(classifyName,sort,classifyId);
            try {
                helper.getClassificationDao().create(classification);
                Log.e("TAG","插入成功");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            UpdateClass(classifyName,sort,classifyId);
            Log.e("TAG","插入失败:更新成功");
        }
    }



    public List<Classification> queryList() {
        List<Classification> localDatas = null;
        try {
            // Returns null, not an empty list, if the query fails.
            localDatas = helper.getClassificationDao().queryForAll();
            Log.e("TAG",localDatas.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localDatas;
    }

    public void UpdateClass(String classifyName,int sort,int classifyId) {
        try {
            List<Classification> classificationList = helper.getClassificationDao().queryBuilder().where().eq("name", classifyName).query();
            if (classificationList.size()>0){
                // The new object takes the first match's id, so update rewrites every column of
                // that row with the given values.
                Classification classification = new Classification(classifyName,sort,classifyId);
                classification.setId(classificationList.get(0).getId());
                helper.getClassificationDao().update(classification);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public int searchClass(String classifyName) {
        try {
            List<Classification> classificationList = helper.getClassificationDao().queryBuilder().where().eq("name", classifyName).query();
            Log.e("TAG",classificationList.toString());
            if (classificationList.size()>0){
                // The result is the number of rows sharing that name.
                return classificationList.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void deleteClass(String classifyName) {
        try {
            List<Classification> classificationList = helper.getClassificationDao().queryBuilder().where().eq("name", classifyName).query();
            if (classificationList.size()>0){
                // If several rows share the name, only the first one is removed.
                int id =classificationList.get(0).getId();
                helper.getClassificationDao().deleteById(id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteAllClass() {
        try {

            // A delete builder with no where clause removes every row in the table.
            helper.getClassificationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
