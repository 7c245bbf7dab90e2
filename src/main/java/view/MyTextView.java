/*
 * Adds nothing to TextView; both constructors pass straight through, and the AttributeSet one
 * serves inflation from XML layouts.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 布局里用的 TextView（关于页的说明、新闻标题）
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
