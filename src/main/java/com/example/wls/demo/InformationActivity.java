package com.example.wls.demo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

public class InformationActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 10;
    private TextView collectBadge, commentBadge, followBadge, systemBadge;
    private int unreadCollect, unreadComment, unreadFollow, unreadSystem;
    private boolean returnFlag = false;
    private TextView titleView;
    @Override
    protected int getViewResid() {
        return R.layout.activity_information_layout;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        findViewById(R.id.btn_comment_me).setOnClickListener(this);
        findViewById(R.id.btn_attention_me).setOnClickListener(this);
        findViewById(R.id.btn_collection_me).setOnClickListener(this);
        findViewById(R.id.btn_system_me).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.information);
        collectBadge = (TextView) findViewById(R.id.unread_collect);
        commentBadge = (TextView) findViewById(R.id.unread_comment);
        followBadge = (TextView) findViewById(R.id.unread_follow);
        systemBadge = (TextView) findViewById(R.id.unread_system);
        unreadCollect = getIntent().getIntExtra("unread_collect", 0);
        unreadComment = getIntent().getIntExtra("unread_comment", 0);
        unreadFollow = getIntent().getIntExtra("unread_follow", 0);
        unreadSystem = getIntent().getIntExtra("unread_system", 0);
    }

    @Override
    protected void DownLoadData() {
        try {
            if (unreadCollect > 0) {
                if (unreadCollect > 99) {
                    collectBadge.setText("99+");
                } else {
                    collectBadge.setText("" + unreadCollect);
                }
            } else {
                collectBadge.setVisibility(View.GONE);
            }
            if (unreadComment > 0) {
                if (unreadComment > 99){
                    commentBadge.setText("99+");
                } else {
                    commentBadge.setText("" + unreadComment);
                }
            } else {
                commentBadge.setVisibility(View.GONE);
            }
            if (unreadFollow > 0) {
                if(unreadFollow>99){
                    followBadge.setText("99+");
                }else{
                    followBadge.setText("" + unreadFollow);
                }
            } else {
                followBadge.setVisibility(View.GONE);
            }
            if (unreadSystem > 0) {
                if(unreadSystem>99){
                    systemBadge.setText("99+");
                }else{
                    systemBadge.setText("" + unreadSystem);
                }
            } else {
                systemBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment_me:
                startActivityForResult((new Intent(this, CommentMeActivity.class)).putExtra("unread_comment", unreadComment), REQUEST_CODE);
                break;
            case R.id.btn_attention_me:
                startActivityForResult((new Intent(this, AttentionMeActivity.class)).putExtra("unread_follow", unreadFollow), REQUEST_CODE);
                break;
            case R.id.btn_collection_me:
                startActivityForResult((new Intent(this, CollectionMeActivity.class)).putExtra("unread_collect", unreadCollect), REQUEST_CODE);
                break;
            case R.id.btn_system_me:
                startActivityForResult((new Intent(this, SystemMeActivity.class)), REQUEST_CODE);
                break;
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                Intent intent = new Intent();
                intent.putExtra("unread_cmt", "" + unreadComment);
                intent.putExtra("unread_clt", "" + unreadCollect);
                intent.putExtra("unread_fow", "" + unreadFollow);
                intent.putExtra("unread_stm", "" + unreadSystem);
                setResult(104, intent);
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == REQUEST_CODE) {
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                unreadComment = data.getIntExtra("unread_comment", 0);
                returnFlag = true;
            } else if (type == 2) {
                unreadFollow = data.getIntExtra("unread_follow", 0);
                returnFlag = true;
            } else if (type == 3) {
                unreadCollect = data.getIntExtra("unread_collect", 0);
                returnFlag = true;
            } else if (type == 4) {
                unreadSystem = 0;
                returnFlag = true;
            }
            DownLoadData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && returnFlag) {
            Intent intent = new Intent();
            intent.putExtra("unread_cmt", "" + unreadComment);
            intent.putExtra("unread_clt", "" + unreadCollect);
            intent.putExtra("unread_fow", "" + unreadFollow);
            intent.putExtra("unread_stm", "" + unreadSystem);
            setResult(103, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
