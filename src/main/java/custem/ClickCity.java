/*
 * TextView subclass with only the two standard constructors, so it behaves exactly like TextView,
 * including when inflated from XML.
 */
package custem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示字母索引条当前选中项的 TextView
 */
public class ClickCity extends TextView {

    public ClickCity(Context context) {
        super(context);
    }

    public ClickCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
