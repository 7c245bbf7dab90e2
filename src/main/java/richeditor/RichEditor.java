package richeditor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served rich-text editor (jp.wasabeef.richeditor) plus a divider insert, which it lacks.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 插入分割线: a horizontal rule at the caret, through the editor script's insertHTML.
     */
    public void insertDivider() {
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.insertHTML('<hr/>');");
    }
}
