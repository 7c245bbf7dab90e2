/*
 * Builds a full-width, centered dialog with two options and shows it from the constructor, which
 * makes Android run onCreate to inflate the layout and attach the two click listeners. Each
 * listener reports 1 or 2 through OnTypeSelectedListener and then posts to the shared
 * PushDismissHandler, which closes the dialog. The dialog is already visible when construction
 * returns, so setListener should be called right away, before a click can arrive.
 */
package share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.wls.demo.R;

public class PushTypeDialog extends Dialog {

    private Context context;
    Dialog dialog;
    Handler handler = new PushDismissHandler(this);
    OnTypeSelectedListener listener;

    public PushTypeDialog(Context context) {
        super(context);
        this.context = context;
        // setupWindow reads this field, so it is set before that call.
        dialog = this;

        setupWindow();
    }

    public PushTypeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        dialog  =this;

        setupWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_type);


        View pushArticle = findViewById(R.id.push_article);
        View pushPictures = findViewById(R.id.push_pictures);

        pushArticle.setOnClickListener(new PushArticleClickListener(this));

        pushPictures.setOnClickListener(new PushPicturesClickListener(this));


    }

    private void setupWindow() {
        Window win = dialog.getWindow();
        // Padding is removed so the MATCH_PARENT width reaches the screen edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }
}
