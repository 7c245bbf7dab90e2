/*
 * Lists the comments on one object page by page, with a time-sort toggle, opens a comment's detail
 * screen and posts new comments through a dialog. init wires the views and listeners, DownLoadData
 * makes the first request, and CommentListCallback either replaces or extends the shared comments
 * list depending on the page field. Pulls, the sort box, a successful post and a REQUEST_REPLY
 * result from the detail screen each set the page and call loadComments again.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommentListAdapter;

import base.BaseActivity;

import bean.CommentListBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okhttputils.model.HttpParams;

import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;
import httputils.request.ApiRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import share.DiscussDialog;

import app.util.KeyboardUtils;
import app.util.ApiConstants.Endpoints;

public class CommentListActivity extends BaseActivity implements CommentListAdapter.OnItemClickListener, View.OnClickListener, LogonDialog.LogonSuccessListener, PullToRefreshBase.OnRefreshListener {
    private String objectId;
    private PullToRefreshListView listView;
    private List<CommentListBean> comments;
    private LinearLayout loadingLayout, emptyLayout;
    private CommentListAdapter adapter;
    private LinearLayout discussLayout;
    private TextView editView;
    private FrameLayout bottomBar;
    private ImageView collectionButton;
    private ImageView shareButton;

    private View dialogView;
    EditText dialogEdit;
    Button dialogButton;
    /**
     * Page last requested. Top pulls, sort changes, posts and reply results reset it to 1, bottom
     * pulls advance it, and a failed later page steps it back.
     */
    int page = 1;
    private CheckBox timeSortBox;
    /**
     * Sent as the sort parameter: "1" while the time box is checked, "0" otherwise.
     */
    private String sortOrder = "0";
    /**
     * Used both as the request code for the detail screen and as the result code that screen sets
     * after a reply; onActivityResult tests the result code only.
     */
    public static final int REQUEST_REPLY = 123;

    @Override
    protected int getViewResid() {
        return R.layout.activity_list_comment;
    }

    @Override
    protected void DownLoadData() {
        // The first load uses page 1 and sort "0" from the field defaults, with the object id read
        // in init.
        super.DownLoadData();
        loadComments();
    }

    @Override
    protected void init() {
        super.init();
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        ((TextView) findViewById(R.id.title_view)).setText(getString(R.string.comment_list));
        // Object whose comments are listed; new comments are posted against the same id.
        objectId = getIntent().getStringExtra("id");
        comments = new ArrayList<>();
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        // The adapter is attached at once, and item taps arrive through its onItem callback rather
        // than the list's own click listener.
        adapter = new CommentListAdapter(this, comments);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        discussLayout = (LinearLayout) findViewById(R.id.id_discuss_linear);
        editView = (TextView) findViewById(R.id.detail_edit);
        bottomBar = (FrameLayout) findViewById(R.id.detail_diss);
        collectionButton = (ImageView) findViewById(R.id.detail_collection);
        shareButton = (ImageView) findViewById(R.id.detail_share);
        shareButton.setVisibility(View.GONE);
        collectionButton.setVisibility(View.GONE);
        // With the share button, the collection button and the bottom bar hidden, the edit field
        // is the only way to open the comment dialog.
        bottomBar.setVisibility(View.GONE);
        editView.setOnClickListener(new CommentListClickListener(this));
        timeSortBox = (CheckBox) findViewById(R.id.btn_time);
        timeSortBox.setOnClickListener(this);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_time:
                if (timeSortBox.isChecked()) {
                    sortOrder = "1";
                } else {
                    sortOrder = "0";
                }
                // Changing the sort reloads from page 1.
                page = 1;
                loadComments();
                break;
        }
    }

    private void loadComments() {
        HttpParams params = new HttpParams();
        // type 1 together with the object id selects the comment set, while page and sort come
        // from the fields.
        params.put("type", "1");
        params.put("id", objectId);
        params.put("page", String.valueOf(page));
        params.put("sort", sortOrder);
        new ApiRequest(Endpoints.commentListUrl).get
                (params, new CommentListCallback<>(new CommentListTypeToken(this).getType()), false);
    }

    private class CommentListCallback<T> extends JsonCallback<T> {
        public CommentListCallback(Type type) {
            super(type);
        }

        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            // Ends the pull animation on error too, so the list does not stay in the refreshing
            // state; a later page that failed is asked for again next time.
            listView.onRefreshComplete();
            if (page > 1) {
                page--;
            }
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            loadingLayout.setVisibility(View.GONE);
            // The cast relies on the Type from CommentListTypeToken parsing into a list of
            // CommentListBean.
            List<CommentListBean> body = (List<CommentListBean>) t;
            // Page 1 replaces the list and later pages append, so a sort change or a top pull
            // drops all pages that were loaded before.
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(body);
            adapter.setComments(comments);
            listView.onRefreshComplete();
            // The discuss bar is shown once any comment is loaded, and this callback never hides
            // it again.
            if (comments.size() > 0) {
                discussLayout.setVisibility(View.VISIBLE);
            }
            // The empty view depends on the whole accumulated list, so an empty later page keeps
            // the loaded comments visible.
            if (comments.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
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

    @Override
    public void onItem(int position) {
        // The position is used as a direct index into comments, and the detail screen is opened
        // for a result so a reply there can trigger a reload.
        startActivityForResult(new Intent(this, CommentDetailActivtiy.class).putExtra("id", comments.get(position).getId()), REQUEST_REPLY);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null Intent with result code REQUEST_REPLY, as the detail screen sets after a
        // reply, reloads from page 1; requestCode is not checked.
        if (data != null) {
            if (resultCode == REQUEST_REPLY) {
                page = 1;
                loadComments();
            }
        }
    }

    /**
     * Inflates a fresh comment layout on each call, raises the keyboard and attaches the watcher;
     * the send listener is handed the dialog instance.
     */
    public void showReplyDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.discussdialog_edit, null);
        dialogEdit = (EditText) dialogView.findViewById(R.id.edit_discuss);
        dialogButton = (Button) dialogView.findViewById(R.id.btn_discuss);
        KeyboardUtils.showKeyboard(dialogEdit, this);
        dialogEdit.addTextChangedListener(new CommentListTextWatcher(CommentListActivity.this));
        DiscussDialog dialog = new DiscussDialog(this, R.style.DiscussDialog);
        dialog.setContentView(dialogView);
        dialogButton.setOnClickListener(new CommentListSendListener(this, dialog));
    }

    //发送评论
    final void postComment(String text) {
        // Posts the text as an object_type 1 comment on objectId at the comment endpoint; the
        // outcome is handled by PostCommentCallback.
        HttpParams params = new HttpParams();
        params.put("object_type", "1");
        params.put("object_id", objectId);
        params.put("content", text);
        Log.e("comment", params.toString());
        new ApiRequest(Endpoints.commentUrl).post(params,
                new PostCommentCallback(CommentListActivity.this,
                        String.class), false);
    }

    /**
     * On error it shows the server message, and a 400 also creates a LogonDialog with this
     * activity as its listener, whose onSuccess does nothing.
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
                new LogonDialog(CommentListActivity.this, R.style.Dialog_Fullscreen).
                        setSuccessListener(CommentListActivity.this);
            }
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(), "评论成功", Toast.LENGTH_SHORT).show();
            // After a post the list reloads from page 1 with the current sort order.
            page = 1;
            loadComments();
            // The result carries this activity's own launching Intent with DISCUSS_RET, so the
            // caller gets back the extras it sent, such as id.
            setResult(PictureDetailActivity.DISCUSS_RET, getIntent());
        }
    }
}
