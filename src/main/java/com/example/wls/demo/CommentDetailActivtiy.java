/*
 * Shows one comment with its replies, loaded page by page from the comment detail endpoint, and
 * lets the user post a new reply through a dialog. init wires the views, adapter and pull
 * listener, while DownLoadData reads the comment id from the intent and starts the first load.
 * CommentDetailCallback fills the header from the first returned comment and either replaces or
 * extends the replies according to the shared page counter. A successful reply empties the
 * replies, loads again and sets a REQUEST_REPLY result, which makes the comment list screen
 * reload.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommentReplyAdapter;

import base.BaseActivity;

import bean.CommentListBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import imagelib.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import share.DiscussDialog;

import app.util.KeyboardUtils;
import app.util.ApiConstants.Endpoints;

public class CommentDetailActivtiy extends BaseActivity implements LogonDialog.LogonSuccessListener, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView listView;
    private String commentId;
    private TextView titleView;
    private List<CommentListBean> comments;
    private ImageView avatar;
    private TextView nameView;
    private TextView contentView;
    private TextView replyCountView;
    private TextView timeView;
    private List<CommentListBean.Reply> replies;
    private CommentReplyAdapter replyAdapter;
    private TextView replyEdit;
    private FrameLayout bottomBar;
    private ImageView collectionButton;
    private ImageView shareButton;
    private String objectType;

    /**
     * Replaced by a newly inflated set on each showReplyDialog call.
     */
    View dialogView;
    EditText dialogEdit;
    Button dialogButton;
    /**
     * Page of replies last requested; onRefresh moves it, and a failed later page steps it back.
     */
    int page = 1;

    @Override
    protected int getViewResid() {
        return R.layout.activity_commentdetail_layout;
    }

    @Override
    protected void init() {
        replies = new ArrayList<>();
        objectType = getIntent().getStringExtra("object_type");
        listView = (PullToRefreshListView) findViewById(R.id.list_comment);
        titleView = (TextView) findViewById(R.id.title_view);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        avatar = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.text_comment_name);
        contentView = (TextView) findViewById(R.id.text_comment_context);
        replyCountView = (TextView) findViewById(R.id.text_comment_num);
        timeView = (TextView) findViewById(R.id.text_comment_time);
        // The adapter is created here but attached to the list only inside the response callback.
        replyAdapter = new CommentReplyAdapter(CommentDetailActivtiy.this, replies);
        replyEdit = (TextView) findViewById(R.id.detail_edit);
        bottomBar = (FrameLayout) findViewById(R.id.detail_diss);
        collectionButton = (ImageView) findViewById(R.id.detail_collection);
        shareButton = (ImageView) findViewById(R.id.detail_share);
        // With the share button, the collection button and the bottom bar hidden, the reply field
        // is the only control left that opens the dialog.
        shareButton.setVisibility(View.GONE);
        collectionButton.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        replyEdit.setOnClickListener(new CommentDetailClickListener(this));
    }

    /**
     * Each call inflates a fresh reply layout, raises the keyboard on its edit field, and attaches
     * the text watcher and the send listener, which is handed the dialog instance.
     */
    public void showReplyDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.discussdialog_edit, null);
        dialogEdit = (EditText) dialogView.findViewById(R.id.edit_discuss);
        dialogButton = (Button) dialogView.findViewById(R.id.btn_discuss);
        KeyboardUtils.showKeyboard(dialogEdit, this);
        dialogEdit.addTextChangedListener(new CommentDetailTextWatcher(CommentDetailActivtiy.this));
        DiscussDialog dialog = new DiscussDialog(this, R.style.DiscussDialog);
        dialog.setContentView(dialogView);
        dialogButton.setOnClickListener(new CommentDetailSendListener(this, dialog));
    }

    /**
     * Sets the title and reads the comment id that both loadComments and postComment send.
     */
    @Override
    protected void DownLoadData() {
        titleView.setText(R.string.title_name);
        commentId = getIntent().getStringExtra("id");
        loadComments();
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                CommentDetailActivtiy.this.finish();
                break;
        }
    }

    /**
     * Requests one page of the comment and its replies, using the page field directly.
     */
    private void loadComments() {
        HttpParams params = new HttpParams();
        params.put("id", commentId);
        params.put("page", String.valueOf(page));
        new ApiRequest(Endpoints.comDetailUrl).get
                (params, new CommentDetailCallback<>(new CommentDetailTypeToken(this).getType()), false);

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            page = 1;
            loadComments();
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            page += 1;
            loadComments();
        }
    }

    private class CommentDetailCallback<T> extends JsonCallback<T> {
        public CommentDetailCallback(Type type) {
            super(type);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            // Page 1 replaces the replies and later pages append, so after page 2 the list holds
            // the replies from both pages.
            if (page == 1) {
                replies.clear();
            }
            // Each response is read as a list whose first element carries the header and that
            // page's replies, and the header is rewritten on every page. The code needs at least
            // one element, because get(0) on an empty list throws IndexOutOfBoundsException.
            comments = (List<CommentListBean>) t;
            nameView.setText(comments.get(0).getUsername());
            contentView.setText(comments.get(0).getContent());
            replyCountView.setText(comments.get(0).getReply_count() + "");
            timeView.setText(comments.get(0).getOp_time());
            ImageLoader.loadImageWithPlaceholder(AppContext.getInstance(), comments.get(0).getAvatar_url(), avatar, R.drawable.head_icon);
            replies.addAll(comments.get(0).getReply());
            // The adapter is attached again on every response, and then setReplies gives it the
            // accumulated list.
            listView.setAdapter(replyAdapter);
            replyAdapter.setReplies(replies);
            listView.onRefreshComplete();
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // Ends the pull on error too; a later page that failed is asked for again next time.
            listView.onRefreshComplete();
            if (page > 1) {
                page -= 1;
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    //发送评论
    final void postComment(String text) {
        // Posts the text as a reply on the reply endpoint; the outcome is handled by
        // PostCommentCallback.
        HttpParams params = new HttpParams();
        // The comment id is the one this screen was opened with, so a reply can be sent before the
        // first response has arrived.
        params.put("comment_id", commentId);
        params.put("content", text);
        Log.e("params", params.toString());
        new ApiRequest(Endpoints.replyUrl).post(params,
                new PostCommentCallback(CommentDetailActivtiy.this,
                        String.class), false);
    }

    /**
     * On error it shows the server message. A 400 also creates a LogonDialog with this activity as
     * its success listener, and this activity's onSuccess does nothing.
     */
    private class PostCommentCallback<T> extends ActivityJsonCallback<T> {
        public PostCommentCallback(Activity activity, Class<T> type) {
            super(activity, type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response
                response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(), getErrorMessage(), Toast.LENGTH_SHORT).show();
            if (getErrorCode() == 400) {
                new LogonDialog(CommentDetailActivtiy.this, R.style.Dialog_Fullscreen).
                        setSuccessListener(CommentDetailActivtiy.this);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "评论成功", Toast.LENGTH_SHORT).show();
            replyEdit.setText("");
            // The replies are emptied before the reload, so the list shows only what that load
            // returns; the load uses the current page value.
            replies.clear();
            loadComments();
            listView.onRefreshComplete();
            // The result code REQUEST_REPLY together with a non-null Intent is exactly what
            // CommentListActivity.onActivityResult tests before it reloads from page 1.
            setResult(CommentListActivity.REQUEST_REPLY, new Intent());
            setResult(CommentListActivity.REQUEST_REPLY, new Intent());

        }
    }
}
