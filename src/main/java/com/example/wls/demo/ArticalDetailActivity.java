/*
 * Shows one article in a WebView with its author, follow, praise, collect, share and report
 * controls, and a paged comment list inside a pull-to-refresh scroll view. DownLoadData calls
 * getData, and its ArticleDetailCallback stores the article in artica, fills the header and toggle
 * states, then calls discussList, so the first comment load comes after the article. The toggles
 * share fields with their response callbacks: isFollow, isPrise and isCollect flip, and
 * followCount and priseCount move by one, only when the server answers. The page and sort fields
 * hold paging state, and CommentListCallback replaces the list on page 1 and appends to it on
 * later pages.
 */
package com.example.wls.demo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommentListAdapter;
import app.adapter.RecommendAdapter;
import app.util.ApiConstants;
import app.util.AppPreferences;
import app.util.KeyboardUtils;

import base.BaseActivity;

import bean.ArticalBean;
import bean.CommentListBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.model.HttpParams;
import com.umeng.socialize.UMShareAPI;

import db.User;
import db.UserHelper;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;
import httputils.callback.JsonCallback;

import imagelib.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import share.DiscussDialog;
import share.ShareDialog;

import view.MyListView;

public class ArticalDetailActivity extends BaseActivity implements CommentListAdapter.OnItemClickListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener,ShareDialog.OnFollowChangedListener, LogonDialog.LogonSuccessListener, PullToRefreshBase.OnRefreshListener {
	private static final String TAG = "print";

	/**
	 * id is the article id read from the intent, and every request here sends it. shareImg is
	 * passed through unchanged to the share dialogs.
	 */
	private String url, id, shareImg;
	/**
	 * Stays null until ArticleDetailCallback succeeds. The click handlers check it before reading
	 * author or share data.
	 */
	private ArticalBean artica;
	private ImageView mImageView, detail_collection, mImagediscuss;
	private TextView mTextname, mTextcount, title , tv_prise ,discuss_num;
	LinearLayout liner,discuss_Linear,btn_attention_detail;
	LinearLayout loading_layout;
	private RadioGroup group;
	List<CommentListBean> commentListBeanList;
	MyListView listview_discuss;
	private CommentListAdapter discussAdapter;
	private View view;
	Button mButtondiscuss;
	EditText mEditdiscuss;

	/**
	 * These are 0/1 flags where 0 means off and any other value counts as on. followCount and
	 * priseCount are local copies from the article that each successful toggle moves by exactly
	 * one.
	 */
	private int followCount,isFollow, isCollect,isPrise, priseCount;
	private MyListView listView_tuijian;
	private RecommendAdapter tuiAdapter;
	/**
	 * These values are used as request codes when starting activities and are also compared
	 * against result codes in onActivityResult.
	 */
	public static final int DISCUSS_RESULT = 123;
	public static final int ISFOLLOW_RESULT = 124;
	private PullToRefreshScrollView scrollView;
	FrameLayout frame_layout;
	private WebView webView;
	/**
	 * A 1-based comment page number. Pulling up raises it, and CommentListCallback lowers it again
	 * when that page fails.
	 */
	int page = 1;
	private TextView edit_tv,tv_jubao,tv_bishi,attention_tv;
	private ImageView attention_img;
	private CheckBox btn_time;
	/**
	 * The sort value sent to the comment list; btn_time sets it to "0" or "1".
	 */
	private String sort = "0";
	private String user_id;
    Handler handler = new Handler();
	/**
	 * Cleared after the first successful comment load. From then on, each later load shows
	 * discuss_Linear when the list has items.
	 */
	private boolean isFristInto = true;
	@Override
	protected int getViewResid() {
		return R.layout.activity_artical_detail_layout;
	}
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void init() {
		loading_layout = findViewById(R.id.loading_layout);

		shareImg = getIntent().getStringExtra("shareImg");
		commentListBeanList = new ArrayList<CommentListBean>();
		frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
		webView = (WebView)findViewById(R.id.editor);

		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Network images start blocked. The same settings object is handed to
		// ArticleWebViewClient.
		settings.setBlockNetworkImage(true);
        webView.setWebViewClient(new ArticleWebViewClient(this,settings));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
		scrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		scrollView.setOnRefreshListener(this);
		// BOTH mode gives the two gestures that onRefresh tells apart: pulling from the top and
		// pulling from the bottom.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mImagediscuss = (ImageView) findViewById(R.id.img_discuss);
		liner = (LinearLayout) findViewById(R.id.bt_left_back);
		mImageView = (ImageView) findViewById(R.id.avatal_url);
		mTextname = (TextView) findViewById(R.id.text_name);
		mTextcount = (TextView) findViewById(R.id.title_view);
		// The intent supplies the article id, the author's avatar and user_id, and the initial
		// follow state. The name extra is read but not shown here, because the header name is set
		// later from the server's article.
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		String icon = intent.getStringExtra("avatal_url");
		user_id =intent.getStringExtra("user_id");
		String name = intent.getStringExtra("username");
        ImageLoader.loadImageWithPlaceholder(this,icon,mImageView,R.drawable.head_icon);

		btn_attention_detail = (LinearLayout) findViewById(R.id.btn_attention_detail);
		btn_attention_detail.setOnClickListener(this);
		attention_img = (ImageView) findViewById(R.id.btn_attention_detail_img);
		attention_tv = (TextView) findViewById(R.id.btn_attention_detail_tv);
		findViewById(R.id.detail_prise_linear).setOnClickListener(this);
		tv_prise = (TextView) findViewById(R.id.detail_prise);
		tv_jubao = (TextView) findViewById(R.id.detail_jubao);
		findViewById(R.id.detail_bishi_linear).setOnClickListener(this);
		findViewById(R.id.detail_share_friend).setOnClickListener(this);
		findViewById(R.id.detail_share_wei).setOnClickListener(this);
		findViewById(R.id.detail_share_qq).setOnClickListener(this);
		findViewById(R.id.detail_share_qzoe).setOnClickListener(this);
		listView_tuijian  = (MyListView) findViewById(R.id.detail_tuijian);
		tuiAdapter = new RecommendAdapter();
		listView_tuijian.setAdapter(tuiAdapter);
		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(this);
		listview_discuss = (MyListView) findViewById(R.id.listView_discuss);
		discussAdapter=new CommentListAdapter(this,commentListBeanList);
		listview_discuss.setAdapter(discussAdapter);
		discussAdapter.setOnItemClickListener(this);
		findViewById(R.id.detail_diss).setOnClickListener(this);
		edit_tv = (TextView) findViewById(R.id.detail_edit);
		edit_tv.setBackgroundResource(R.drawable.comment_edit);
		discuss_num = (TextView) findViewById(R.id.detail_discuss_num);
		detail_collection = (ImageView) findViewById(R.id.detail_collection);
		detail_collection.setOnClickListener(this);
		findViewById(R.id.detail_share).setOnClickListener(this);
		btn_time = (CheckBox) findViewById(R.id.btn_time);
		btn_time.setOnClickListener(this);

		// Tapping the fake edit box opens the comment input through ArticleDiscussClickListener
		// rather than through onClick.
		edit_tv.setOnClickListener(new ArticleDiscussClickListener(this));

		title = (TextView) findViewById(R.id.title);
		discuss_Linear = (LinearLayout) findViewById(R.id.id_discuss_linear);
		// A default of 0 means "not following" until the article response replaces it with
		// follow_state.
		isFollow = getIntent().getIntExtra("isFollow",0);

		Log.d(TAG, "init: " + isFollow);


	}
	/**
	 * Inflates a fresh input view on every call, so mEditdiscuss and mButtondiscuss always point
	 * at the newest dialog. The submit listener gets the dialog so it can act on it after sending.
	 */
	public void discussDialog(){
		view = LayoutInflater.from(this).inflate(R.layout.discussdialog_edit, null);
		mEditdiscuss = (EditText) view.findViewById(R.id.edit_discuss);
		mButtondiscuss = (Button) view.findViewById(R.id.btn_discuss);
		KeyboardUtils.showKeyboard(mEditdiscuss, this);
		mEditdiscuss.addTextChangedListener(new ArticleDiscussTextWatcher(this));
		DiscussDialog dialog = new DiscussDialog(this,R.style.DiscussDialog);
		dialog.setContentView(view);
		mButtondiscuss.setOnClickListener(new ArticleDiscussSubmitListener(this,dialog));
	}
	@Override
	protected void DownLoadData() {
		super.DownLoadData();
		// Only records the endpoint in url; getData builds its own request from ApiConstants and
		// does not read this field.
		url = ApiConstants.Endpoints.articleDetailUrl ;
		getData();
	}

	/**
	 * Tapping the avatar does nothing before the article loads. Logged out, or with no local user
	 * record, it opens the author's profile. Logged in as the author, it opens the user's own home
	 * page. Otherwise it opens the profile for a result so that follow changes come back here.
	 */
	public void btnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_left_img:
                finish();
                break;
            case R.id.avatal_url:
                if (artica == null || TextUtils.isEmpty(artica.getUser_id())) {
                    return;
                }
                if (AppPreferences.getInstance().isLogin()) {
                    UserHelper helper = new UserHelper(this);
                    User user = helper.searchUserData(AppPreferences.getInstance().getUserPhone());
                    if (user == null) {
                        intent = new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id());
                        startActivity(intent);
                    } else {
                        if (user.getUser_id().equals(artica.getUser_id())) {
                            intent = new Intent(this, MyHomeActivity.class);
                            startActivity(intent);

                        } else {
                            // The follow state and count travel out under "isFollow" and
                            // "followCount". onActivityResult reads them back under "isFollow" and
                            // "follow_count".
                            intent = new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id()).putExtra("isFollow", isFollow).putExtra("followCount", followCount);
                            startActivityForResult(intent, ISFOLLOW_RESULT);
                        }
                    }
                } else {
                    intent = new Intent(this, OtherPeopleActivity.class).putExtra("id", artica.getUser_id());
                    startActivity(intent);
                }
                break;

        }
    }
	/**
	 * Fetches the article by id alone. The comment list follows from the callback's success path,
	 * not from here.
	 */
	private void getData() {
		HttpParams params = new HttpParams();
		params.put("id", id);
		new ApiRequest(ApiConstants.Endpoints.articleDetailUrl).get(params,new ArticleDetailCallback<>(ArticalBean.class),false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_attention_detail:
				if (AppPreferences.getInstance().isLogin()) {
					// Follow toggles: the same request follows or unfollows, and FollowCallback
					// decides which one happened from the current isFollow.
					Follow();
				} else {
					new LogonDialog(this,R.style.Dialog_Fullscreen).setSuccessListener(this);
				}
				break;
			case R.id.detail_prise_linear:
				if (AppPreferences.getInstance().isLogin()) {
					// Praise is also a single toggle request; PriseCallback flips the local state
					// when it succeeds.
					prise();
				}else {
					new LogonDialog(this,R.style.Dialog_Fullscreen).setSuccessListener(this);
				}
				break;
			// This case and the collect and share cases read artica, which is set only when
			// ArticleDetailCallback succeeds; taps before that are ignored.
			case R.id.detail_bishi_linear:
				if (artica == null) {
					break;
				}
				startActivity(new Intent(this, ReportActivity.class).putExtra("goal_id", id).putExtra("goal_type", 0).putExtra("userId", artica.getUser_id()));
				break;

			case R.id.btn_time:
				// Checked sends sort "1" and unchecked sends "0". The list is then reloaded from
				// page 1 in the new order.
				if (btn_time.isChecked()) {
					sort = "1";
				}else {
					sort = "0";
				}
				// Resetting to page 1 makes CommentListCallback clear the old list, so the newly
				// sorted list replaces it instead of being appended.
				page = 1;
				discussList();
				break;
			case R.id.detail_diss:
				int[] location = new int[2];
				frame_layout.getLocationOnScreen(location);
				// y is the frame's top on the screen, which already reflects the current scroll.
				// That is why the current scroll is added back to get an absolute scroll target.
				int y = location[1];
				// This scrolls so the comment frame sits just below the header. For example, a
				// frame at screen y 1500 with a 120-pixel header, on a page scrolled by 200, scrolls
				// to 1580.
				scrollView.getRefreshableView().smoothScrollTo(0, scrollView.getRefreshableView().getScrollY() + y -findViewById(R.id.relative_layout).getHeight());
				break;
			case R.id.detail_collection:
				if (AppPreferences.getInstance().isLogin()) {
					UserHelper helper = new UserHelper(this);
					User user = helper.searchUserData(AppPreferences.getInstance().getUserPhone());
					if (artica == null) {
						break;
					}
					// This stops a user from collecting their own article. It compares the stored
					// user id with the author id; with no local user record it is not theirs.
					if (user != null && user.getUser_id().equals(artica.getUser_id())) {
						Toast.makeText(AppContext.getInstance(), "不能收藏自己的", Toast.LENGTH_SHORT).show();
					} else {
						// Collect is sent as a toggle too; CollectCallback picks "collected" or
						// "removed" from the current isCollect.
						Collect();
					}
				}else {
					new LogonDialog(this,R.style.Dialog_Fullscreen).setSuccessListener(this);
				}
				break;
			case R.id.detail_share:
				if (artica == null) {
					break;
				}
				// isFollow is passed in so the dialog can show the follow state. The dialog
				// reports changes back through onFollowChanged.
				new ShareDialog(this, R.style.no_frame_dialog, artica.getShareweb_url(),artica.getTitle(),shareImg,isFollow,artica.getUser_id(),id, 0).setListener(this);
				break;
			case R.id.detail_share_friend:
			case R.id.detail_share_wei:
			case R.id.detail_share_qq:
			case R.id.detail_share_qzoe:
				if (artica == null) {
					break;
				}
				// Each inline share is the share dialog's item for that platform.
				int item = v.getId() == R.id.detail_share_friend ? R.id.share_item1 : v.getId() == R.id.detail_share_wei
						? R.id.share_item2 : v.getId() == R.id.detail_share_qq ? R.id.share_item3 : R.id.share_item4;
				// A new dialog is built only to click its platform item in code, so the inline
				// buttons reuse the dialog's own share handling.
				new ShareDialog(this, R.style.no_frame_dialog, artica.getShareweb_url(),artica.getTitle(),shareImg,isFollow,artica.getUser_id(),id, 0).findViewById(item).performClick();
				break;
			default:
				break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

	}
	@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// Pulling from the top reloads everything. The list is cleared and getData runs, and
			// its success then reloads comments from page 1.
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				commentListBeanList.clear();
				page = 1;
				getData();

			}else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
				// Pulling from the bottom asks for the next page. For example, page 2 becomes 3;
				// if that request fails, CommentListCallback sets it back to 2.
				page++;
				discussList();
			}
		}

	/**
	 * Called after a login dialog succeeds. The article is fetched again so that the follow,
	 * praise and collect states match the now logged-in user.
	 */
	@Override
	public void onSuccess() {
			page = 1;
			getData();
		}

	@Override
	public void onItem(int position) {
		// The comment detail starts with DISCUSS_RESULT, so a matching result reloads the list
		// from page 1.
		startActivityForResult(new Intent(this,CommentDetailActivtiy.class).putExtra("id",commentListBeanList.get(position).getId()),DISCUSS_RESULT);
	}

	/**
	 * Wraps a body fragment in a full page. The viewport locks the width to the device, and images
	 * are scaled to fit. For example, "<p>a</p>" becomes head + "<p>a</p>" + "</body></html>".
	 */
	private String getHtmlData(String bodyHTML) {

		String head = "<html><head>" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
				"<style>img{max-width: 100%; height:auto;}</style>" +
				"</head><body>";
		 String end = "</body></html>";
		 bodyHTML = head + bodyHTML + end;

		return bodyHTML;
	}
	//关注
	private void Follow() {
		// Nothing is sent before the article loads or when it has no author id, because the
		// request needs follow_id.
		if (artica != null && !TextUtils.isEmpty(artica.getUser_id())) {
			HttpParams params = new HttpParams();
			params.put("follow_id",artica.getUser_id());
			new ApiRequest(ApiConstants.Endpoints.followUrl).post(params,new FollowCallback(String.class),false);
		}
	}
	//收藏
	private void Collect() {
		// object_type "0" marks the target as an article here; comment and prise send the same
		// value.
		HttpParams params = new HttpParams();
		params.put("object_type", "0");
		params.put("object_id", id);
		new ApiRequest(ApiConstants.Endpoints.collectUrl).post(params,new CollectCallback(this,String.class),false);

	}
	//评论列表
	private void discussList() {
		HttpParams params = new HttpParams();
		params.put("type", "0");
		params.put("id", id);
		// The request sends the current page and sort, so callers set page first: 1 to replace the
		// list, or higher to append.
		params.put("page",String.valueOf(page));
		params.put("sort",sort);
		// ArticleCommentListTypeToken supplies the Type that CommentListCallback receives as the
		// shape of the response.
		new ApiRequest(ApiConstants.Endpoints.commentListUrl).get(params,new CommentListCallback<List<CommentListBean>>( new ArticleCommentListTypeToken(this).getType()),false);
	}
	//发表评论
	final  void comment(String comment) {
		// Posts one comment on this article. On success, CommentCallback clears the edit box text
		// and reloads the list.
		HttpParams params = new HttpParams();
		params.put("object_type", "0");
		params.put("object_id", id);
		params.put("content", comment);
		Log.e("comment", params.toString());
		new ApiRequest(ApiConstants.Endpoints.commentUrl).post(params,new CommentCallback(this,String.class),false);
	}

	//点赞
	private void prise() {
		HttpParams params = new HttpParams();
		params.put("object_type", "0");
		params.put("object_id", id);
		new ApiRequest(ApiConstants.Endpoints.praiseUrl).post(params,new PriseCallback(this,String.class),false);
	}

	/**
	 * Called by ShareDialog when follow changes there. It updates only the button and the isFollow
	 * flag; followCount and the "人关注" text are left unchanged.
	 */
	@Override
	public void onFollowChanged(int follow) {
		if (follow == 0) {
			attention_img.setVisibility(View.VISIBLE);
			attention_tv.setText("关注");
		}else {
			attention_tv.setText("已关注");
			attention_img.setVisibility(View.GONE);
		}
		isFollow = follow;

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The share SDK gets every result that carries data, whatever the code, so share
			// callbacks can finish.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			// The branch depends on the result code that the finished activity set, not on the
			// request code.
			if (resultCode == DISCUSS_RESULT) {
				page =1;
				discussList();
			} else if (resultCode == ISFOLLOW_RESULT) {
				isFollow = data.getIntExtra("isFollow", 0);
				followCount = data.getIntExtra("follow_count",0);
				// The profile page returns the new follow flag and count, and both the button and
				// the follower text are redrawn from them. For example, a returned count of 12
				// shows "12人关注".
				Log.d(TAG, "onActivityResult: " + isFollow + "-----" + followCount);		if (isFollow == 0) {
					attention_tv.setText("关注");
					attention_img.setVisibility(View.VISIBLE);


				} else {
					attention_img.setVisibility(View.GONE);
					attention_tv.setText("已关注");
				}
				mTextcount.setText(followCount + "人关注");

			}
		}
	}
	//评论请求
	private class CommentCallback<T> extends ActivityJsonCallback<T>{
		public CommentCallback(Activity activity, Class<T> clazz) {
			super(activity, clazz);
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
			super.onError(isFromCache, call, response, e);
			Toast.makeText(AppContext.getInstance(), getErrorMessage(),Toast.LENGTH_SHORT).show();
			// An error code of 400 opens the login dialog, and its success listener reloads the
			// article.
			if (getErrorCode() == 400){
				new LogonDialog(ArticalDetailActivity.this,R.style.Dialog_Fullscreen).setSuccessListener(ArticalDetailActivity.this);
			}
		}

		@Override
		public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
			Toast.makeText(AppContext.getInstance(), "评论成功",Toast.LENGTH_SHORT).show();
			edit_tv.setText("");
			// The list reloads with the current page and sort. On page 1 it is replaced; on a
			// later page the response is appended.
			discussList();
		}
	}
//评论列表请求
	private class CommentListCallback<T> extends JsonCallback<T>{
		public CommentListCallback(Type type) {
			super(type);
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
			super.onError(isFromCache, call, response, e);
			// Finishes the pull gesture on both success and failure, so the refresh header never
			// stays stuck.
			scrollView.onRefreshComplete();
			// A later page that failed is asked for again next time.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
			// Page 1 replaces the list and later pages append to it. The cast relies on the Type
			// given in discussList.
			if (page == 1) {
				commentListBeanList.clear();
			}
			commentListBeanList.addAll((List<CommentListBean>) data);
			// The adapter gets the same list instance that onItem indexes, so positions match what
			// is shown.
			discussAdapter.setComments(commentListBeanList);
			scrollView.onRefreshComplete();
			if (isFristInto){
				isFristInto = false;
			}else {
				if (commentListBeanList.size() > 0) {
					discuss_Linear.setVisibility(View.VISIBLE);
				}
			}
		}

	}
	//点赞请求
	private class PriseCallback<T> extends ActivityJsonCallback<T>{
		public PriseCallback(Activity activity, Class<T> clazz) {
			super(activity, clazz);
		}

		@Override
		public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
			final Drawable drawable;
			// Toggles from the state held before the request. For example, with isPrise 0 and
			// priseCount 5, the icon switches to the praised drawable, the text shows "6" and
			// isPrise becomes 1.
			if (isPrise == 0) {
				drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
				Toast.makeText(AppContext.getInstance(), "点赞成功", Toast.LENGTH_SHORT).show();
				priseCount++;
				isPrise = 1;
			} else {
				drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
				Toast.makeText(AppContext.getInstance(), "取消点赞", Toast.LENGTH_SHORT).show();
				priseCount--;
				isPrise = 0;
			}
			// setCompoundDrawables needs explicit bounds; without them the icon would not be
			// drawn. The intrinsic minimum size is used.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_prise.setCompoundDrawables(drawable, null, null, null);
			tv_prise.setText("" + priseCount);
		}
	}
	//收藏请求
	private class CollectCallback<T> extends ActivityJsonCallback<T>{
		public CollectCallback(Activity activity, Class<T> clazz) {
			super(activity, clazz);
		}

		@Override
		public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
			// The icon and flag follow isCollect as it was before the request: 0 becomes
			// collected, and anything else becomes 0.
			if (isCollect == 0) {
				detail_collection.setImageResource(R.drawable.img_soucang);
				isCollect = 1;
				Toast.makeText(AppContext.getInstance(), "收藏成功",Toast.LENGTH_SHORT).show();
			}else {
				detail_collection.setImageResource(R.drawable.date_collection);
				isCollect = 0;
				Toast.makeText(AppContext.getInstance(), "取消收藏",Toast.LENGTH_SHORT).show();
			}
		}
	}
	//关注请求
	private class FollowCallback<T> extends JsonCallback<T>{
		public FollowCallback(Class<T> clazz) {
			super(clazz);
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
			super.onError(isFromCache, call, response, e);
			Toast.makeText(AppContext.getInstance(), getErrorMessage(),Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
			// With isFollow 0 and followCount 10, a success shows "已关注", hides the plus icon and
			// sets the text to "11人关注". A second success undoes this.
			if (isFollow == 0) {
				Toast.makeText(AppContext.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
				isFollow = 1;
				followCount++;
				attention_tv.setText("已关注");
				attention_img.setVisibility(View.GONE);
			} else {
				Toast.makeText(AppContext.getInstance(), "取消关注", Toast.LENGTH_SHORT).show();
				isFollow = 0;
				followCount--;
				attention_img.setVisibility(View.VISIBLE);
				attention_tv.setText("关注");
			}
			mTextcount.setText(followCount + "人关注");
		}
	}

	private class ArticleDetailCallback<T> extends JsonCallback<T> {

		public ArticleDetailCallback(Class<T> clazz) {
			super(clazz);
		}

		@Override
		public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
			// A failed article load hides the spinner, closes the screen and shows a long toast.
			// The rest of the screen is never filled.
			super.onError(isFromCache, call, response, e);
			loading_layout.setVisibility(View.GONE);
			ArticalDetailActivity.this.finish();
			Toast.makeText(ArticalDetailActivity.this, "该图集已被作者删除", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResponse(boolean isFromCache, T data, Request request, @Nullable Response response) {
			// Every later click check depends on this assignment, and so do the state fields set
			// below. The page content is loaded from share_url, not built with getHtmlData.
			artica = (ArticalBean) data;
			ArticalDetailActivity.this.title.setText(artica.getTitle());
			((TextView)findViewById(R.id.push_time)).setText(artica.getCreate_time());
			webView.loadUrl(artica.getShare_url());

			isCollect = artica.getCollect_state();
			isPrise = artica.getPraise_state();
			priseCount = artica.getCount_praise();
			// This replaces the isFollow value that came with the intent, so the server's state
			// wins over the caller's.
			isFollow = artica.getFollow_state();
			mTextcount.setText(artica.getCount_follow() + "人关注");
			followCount = artica.getCount_follow();
			mTextname.setText(artica.getUsername());

			if (isCollect == 0) {
				detail_collection.setImageResource(R.drawable.date_collection);
			} else {
				detail_collection.setImageResource(R.drawable.img_soucang);
			}

			// The badge is hidden when there are no comments, but its text is still set to the
			// count.
			if (artica.getCount_comment() > 0) {
				discuss_num.setVisibility(View.VISIBLE);
			}else {
				discuss_num.setVisibility(View.GONE);
			}
			discuss_num.setText("" + artica.getCount_comment());

			tv_prise.setText(""+artica.getCount_praise());

			Drawable drawable = null;
			if (isPrise == 0) {
				drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_no);
			}else{
				drawable = ContextCompat.getDrawable(AppContext.getInstance(), R.drawable.img_dianzan_ok);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_prise.setCompoundDrawables(drawable, null, null, null);

			if (isFollow == 0) {
				attention_img.setVisibility(View.VISIBLE);
				attention_tv.setText("关注");
			}else {
				attention_tv.setText("已关注");
				attention_img.setVisibility(View.GONE);
			}

			// The follow button is hidden when the logged-in user's username matches the author's.
			// The comparison is by name here, while collect and avatar checks compare user ids.
			// Without a local user record the button stays.
			if (AppPreferences.getInstance().isLogin()) {
				UserHelper helper = new UserHelper(ArticalDetailActivity.this);
				User user = helper.searchUserData(AppPreferences.getInstance().getUserPhone());
				if (user != null && user.getUsername().equals(artica.getUsername())) {
					btn_attention_detail.setVisibility(View.GONE);
				}
			}

			// Comments load only after the article has succeeded, using the current page and sort.
			discussList();
		}

	}

}
