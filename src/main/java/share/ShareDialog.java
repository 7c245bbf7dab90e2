/*
 * Bottom share sheet: the constructor shows the dialog at once, so onCreate inflates the layout,
 * paints the follow button from followState and attaches one click listener per button. Listeners
 * such as ShareQqClickListener call shareTo, which starts a ShareAction reporting to
 * ShareResultListener, and then post to ShareDismissHandler to close the dialog. follow sends
 * followId to the follow endpoint, and FollowCallback flips followState, repaints the button,
 * notifies OnFollowChangedListener and also dismisses. The context must be an Activity because
 * shareTo casts it.
 */
package share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.util.ApiConstants;
import httputils.request.ApiRequest;
import httputils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ShareDialog extends Dialog {

    Context context;

    //  分享
    Dialog dialog;
    private String targetUrl;             //目标URL
    private String title;                 //分享标题
    /**
     * Appended at the end of the copied text built in onCreate.
     */
    private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.wls.demo";             //下载本地说链接
    private String imageUrl;              //图片URL
    /**
     * 0 means not followed; onCreate and FollowCallback treat any other value as followed.
     */
    private int followState;              //关注状态
    private TextView followButton;        //关注按钮
    /**
     * Sent as the follow_id parameter by follow.
     */
    String followId;
    private ProgressDialog progressDialog;
    String description;

    /**
     * Any message posted here dismisses this dialog once and nulls dialog; used after shares and
     * after a follow toggle.
     */
    Handler handler = new ShareDismissHandler(this);
    private OnFollowChangedListener listener;
    /**
     * Shared by every ShareAction started in shareTo; it only shows toasts.
     */
    private UMShareListener shareListener = new ShareResultListener(this);
    int mode;

    /**
     * Leaves title, URLs and followId null and followState 0, so the follow button starts as not
     * followed.
     */
    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        dialog = this;
        setupWindow();
    }

    /**
     * Fields are assigned before setupWindow because its show call runs onCreate, which reads
     * followState, title and targetUrl.
     */
    public ShareDialog(Context context, int theme, String targetUrl, String title, String imageUrl, int followState, String followId, String description, int mode) {
        super(context, theme);
        this.context = context;
        this.targetUrl = targetUrl;
        this.title = title;
        this.imageUrl = imageUrl;
        this.followState = followState;
        this.followId = followId;
        this.description = description;
        this.mode = mode;
        dialog = this;

        setupWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);


        // Built with the constructor's context and stored in the share library's global
        // Config.dialog, so the newest ShareDialog's instance replaces any earlier one there.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍等...");
        Config.dialog = progressDialog;

        followButton = (TextView) findViewById(R.id.share_item8);

        // setBounds is needed because setCompoundDrawables draws with the drawable's existing
        // bounds; the minimum width and height keep the icon at its natural size.
        if(followState == 0){
            Drawable img = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_jiaguanzhu0);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            followButton.setCompoundDrawables(null,img,null,null);
            followButton.setText("关注");
        }else{
            Drawable img = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_yiguanzhu);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            followButton.setCompoundDrawables(null,img,null,null);
            followButton.setText("已关注");
        }


        // pyq
        View shareWeixinCircle = findViewById(R.id.share_item1);
        shareWeixinCircle.setOnClickListener(new ShareWeixinCircleClickListener(this));
        // weixin
        View shareWeixin = findViewById(R.id.share_item2);
        shareWeixin.setOnClickListener(new ShareWeixinClickListener(this));
        // qq
        View shareQq = findViewById(R.id.share_item3);
        shareQq.setOnClickListener(new ShareQqClickListener(this));
        // qzone
        View shareQzone = findViewById(R.id.share_item4);
        shareQzone.setOnClickListener(new ShareQzoneClickListener(this));


        View shareSina = findViewById(R.id.share_item5);
        shareSina.setOnClickListener(new ShareSinaClickListener(this));

        View shareSms = findViewById(R.id.share_item6);
        shareSms.setOnClickListener(new ShareSmsClickListener(this));

        // For title A and targetUrl u this gives 【A】, a newline, u, a newline, the download prompt
        // in parentheses, a newline and then shareUrl.
        final String content = "【"+title+"】\n"+targetUrl+"\n(想看更多有趣的内容，马上下载 本地说)\n"+shareUrl;

        View copyLink = findViewById(R.id.share_item7);
        copyLink.setOnClickListener(new CopyLinkClickListener(this, content));

        followButton.setOnClickListener(new FollowClickListener(this));

        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
    }

    private void setupWindow() {

        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Anchored to the bottom, unlike PushTypeDialog, which centers.
        win.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void setListener(OnFollowChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty imageUrl falls back to the bundled bendi_icon drawable; otherwise the image is
     * loaded from imageUrl. Only WEIXIN_CIRCLE also gets title via withTitle, while other
     * platforms receive it only as text. The result arrives later through shareListener, after the
     * caller has already posted the dismiss message.
     */
    void shareTo(SHARE_MEDIA platform){
        if (TextUtils.isEmpty(imageUrl)) {
            if(platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                new ShareAction((Activity) context).setPlatform(platform).setCallback(shareListener).withText(title).withTitle(title).withTargetUrl(targetUrl).withMedia(new UMImage(context, R.drawable.bendi_icon)).share();
            else
                new ShareAction((Activity) context).setPlatform(platform).setCallback(shareListener).withText(title).withTargetUrl(targetUrl).withMedia(new UMImage(context, R.drawable.bendi_icon)).share();
        } else {
            if(platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                new ShareAction((Activity) context).setPlatform(platform).setCallback(shareListener).withText(title).withTargetUrl(targetUrl).withTitle(title).withMedia(new UMImage(context, imageUrl)).share();
            else
                new ShareAction((Activity) context).setPlatform(platform).setCallback(shareListener).withText(title).withTargetUrl(targetUrl).withMedia(new UMImage(context, imageUrl)).share();
        }
    }

    // 关注/取消关注
    final void follow() {
        // The request carries only follow_id and no target state, so the same call serves both
        // follow and unfollow, and the local state changes only in onResponse.
        HttpParams params = new HttpParams();
        params.put("follow_id", followId);
        new ApiRequest(ApiConstants.Endpoints.followUrl)
                .post(params, new FollowCallback<String>(String.class), false);
    }

    private class FollowCallback<T> extends JsonCallback<T> {

        public FollowCallback(Class<T> clazz) {
            super(clazz);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // On failure the error text from JsonCallback is toasted; followState, the button and
            // the dialog stay as they were.
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Flips the state: 0 becomes 1 with the followed icon and text, and any other value
            // becomes 0 with the follow icon.
            if (followState == 0) {
                Toast.makeText(AppContext.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                followState = 1;

                Drawable img = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_yiguanzhu);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                followButton.setCompoundDrawables(null,img,null,null);
                followButton.setText("已关注");
            } else {
                Toast.makeText(AppContext.getInstance(), "取消关注", Toast.LENGTH_SHORT).show();
                followState = 0;

                Drawable img = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_jiaguanzhu0);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                followButton.setCompoundDrawables(null,img,null,null);
                followButton.setText("关注");
            }
            // The listener is called without a null check, so setListener must have run before a
            // follow response arrives; the dialog is dismissed only after notifying.
            listener.onFollowChanged(followState);
            handler.sendMessage(new Message());
        }
    }

    /**
     * onFollowChanged receives the follow state after a toggle, not a share result.
     */
    public interface OnFollowChangedListener {
        void onFollowChanged(int followState);
    }
}
