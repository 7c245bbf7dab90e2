/*
 * Two-field link entry dialog that shows itself from the constructor. Because show() runs onCreate
 * there, the views exist once the constructor returns, but the InsertTypeListener is only set
 * afterwards. It must be in place before the OK button is tapped.
 */
package share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.wls.demo.R;

/**
 * 插入链接对话框：输入链接地址和标题，确定后交给调用者的 InsertTypeListener 插入编辑器。构造即显示。
 */
public class InsertLinkDialog extends Dialog implements View.OnClickListener {

    private EditText addressEdit;
    private EditText titleEdit;
    private InsertTypeListener listener;

    public InsertLinkDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_insert_link);
        addressEdit = (EditText) findViewById(R.id.link_address);
        titleEdit = (EditText) findViewById(R.id.link_title);
        findViewById(R.id.link_ok).setOnClickListener(this);
        findViewById(R.id.link_cancel).setOnClickListener(this);
    }

    public void setInsertTypeListener(InsertTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 确定：把标题和地址交给监听；取消：直接关闭
        if (v.getId() == R.id.link_ok) {
            // Both values are trimmed, so input of only spaces reaches the listener as an empty
            // string; the title is passed first and the link second.
            listener.onLinkEntered(titleEdit.getText().toString().trim(), addressEdit.getText().toString().trim());
        }
        dismiss();
    }

    public interface InsertTypeListener {
        void onLinkEntered(String title, String link);
    }
}
