/*
 * ORMLite entity for one locally stored channel category in the "classification" table. It holds a
 * local generated row id, a name, a sort position and the server's category id. The no-argument
 * constructor lets ORMLite build rows when reading. The other constructor creates new rows with no
 * id yet.
 */
package db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的频道分类：name 名称，sort 排列序号，classify 服务器上的分类 id
 */
@DatabaseTable(tableName = "classification")
public class Classification {
    /**
     * generatedId makes the database assign the key on insert; ORMLite writes it back into this
     * field.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "sort")
    private int sort;
    @DatabaseField(columnName = "classify")
    private int classify;

    public Classification() {
    }

    /**
     * Leaves id at 0, so the object counts as new until it is created through the DAO.
     */
    public Classification(String name, int sort, int classify) {
        this.name = name;
        this.sort = sort;
        this.classify = classify;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getClassify() {
        return classify;
    }
}
