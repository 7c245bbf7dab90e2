/*
 * Post-publish dialog with four share buttons, each building one share for a different platform
 * from the values given to the constructor. Its close button, or any other dismissal, reports the
 * post type back. The constructor stores every value and registers itself as dismiss listener
 * before show(), so all of them are ready once the dialog is visible.
 */
package share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.wls.demo.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 发布结果对话框：发布成功后显示，可把刚发布的文章/图集分享到四个平台；关闭时把类型交给
 * UploadSuccessListener（调用者借此关闭发布页面）。构造即显示。
 */
public class UploadResultDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context context;
    private String url;           //服务器返回的地址
    private String imageUrl;      //文章第一张图的地址，图集时是第一张图的本地路径
    private String title;         //标题
    private int type;             //0 文章，1 图集
    private UploadSuccessListener listener;

    /**
     * context must be an Activity, because shareTo casts it when it builds the ShareAction.
     */
    public UploadResultDialog(Context context, int theme, String url, String imageUrl, String title, int type) {
        super(context, theme);
        this.context = context;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.type = type;
        setOnDismissListener(this);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_result);
        findViewById(R.id.result_share_circle).setOnClickListener(this);
        findViewById(R.id.result_share_weixin).setOnClickListener(this);
        findViewById(R.id.result_share_qq).setOnClickListener(this);
        findViewById(R.id.result_share_qzone).setOnClickListener(this);
        findViewById(R.id.result_close).setOnClickListener(this);
    }

    public void setOnUploadSuccessListener(UploadSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.result_share_circle) {
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.result_share_weixin) {
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.result_share_qq) {
            shareTo(SHARE_MEDIA.QQ);
        } else if (id == R.id.result_share_qzone) {
            shareTo(SHARE_MEDIA.QZONE);
        } else {
            // Any click not on a share button, in practice result_close, dismisses the dialog, and
            // dismissal then runs onDismiss.
            dismiss();
        }
    }

    /**
     * 图集返回的地址就是第一张图的网络地址，直接作分享图；文章没有图时用应用图标。
     */
    private void shareTo(SHARE_MEDIA platform) {
        // type 1 always shares url as the image and ignores imageUrl. For type 0,
        // TextUtils.isEmpty treats null and "" alike, so an article without pictures falls back to
        // the bendi_icon drawable.
        UMImage image;
        if (type == 1) {
            image = new UMImage(context, url);
        } else if (TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(context, R.drawable.bendi_icon);
        } else {
            image = new UMImage(context, imageUrl);
        }
        // title serves as both the share text and the share title, and url is the target link; the
        // result callback is built with a null argument.
        new ShareAction((Activity) context).setPlatform(platform).setCallback(new ShareResultListener(null)).withText(title).withTitle(title).withTargetUrl(url).withMedia(image).share();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including back press, outside tap and the close button, so
        // setOnUploadSuccessListener must be called before the dialog can close.
        listener.onDialogCancel(type);
    }

    /**
     * onDialogCancel receives the type given to the constructor when the dialog closes.
     */
    public interface UploadSuccessListener {
        void onDialogCancel(int type);
    }
}
