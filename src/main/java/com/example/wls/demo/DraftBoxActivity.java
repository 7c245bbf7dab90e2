package com.example.wls.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.DraftBoxAdapter;
import app.util.AppPreferences;
import base.BaseActivity;

import db.PushCache;
import db.PushCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class DraftBoxActivity extends BaseActivity implements DraftBoxAdapter.OnDraftActionListener{
    private static final String TAG = "print";
    private ListView listView;
    private LinearLayout emptyLayout;
    PushCacheHelper pushHelper;
    DraftBoxAdapter adapter;
    List<PushCache> drafts;
    private int selectedPosition = -1;//位置信息
    public static final int REQUEST_EDIT_CODE = 12;

    @Override
    protected int getViewResid() {
        return R.layout.activity_draft_box;
    }

    @Override
    protected void init() {
        super.init();
        pushHelper = new PushCacheHelper(this);
        drafts = new ArrayList<>();
        drafts = pushHelper.searchAllPush(AppPreferences.getInstance().getUserPhone());
        listView = (ListView) findViewById(R.id.draft_listview);
        adapter = new DraftBoxAdapter(drafts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);
        ((TextView) findViewById(R.id.title_view)).setText(getString(R.string.draft));
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.content_null);
        ((ImageView) findViewById(R.id.no_neirong)).setImageResource(R.drawable.img_bra);
        if(drafts == null){
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else if(drafts.size()>0){
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.bt_left_back:
                finish();
                break;
        }
    }

    @Override
    public void onDelete(int position) {
        selectedPosition = position;
        new AlertDialog.Builder(this).setTitle("您确定删除 《"+drafts.get(position).getTitle()+"》 这条文章？")
                .setPositiveButton("是",new DraftBoxDeleteListener(this,position))
                .setNegativeButton("否",new DraftBoxDismissListener(this))
                .show();
    }

    @Override
    public void onEdit(int position) {
        selectedPosition = position;
        startActivityForResult((new Intent(this, PushArticleActivity.class))
                .putExtra("current_time",drafts.get(position).getCurrent_time())
                .putExtra("isUpdate",true),REQUEST_EDIT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) {
            return;
        }

        if(requestCode == REQUEST_EDIT_CODE){
            boolean isPushed = data.getBooleanExtra("isPush",false);
            boolean isUpdate = data.getBooleanExtra("isUpdate",false);
            if(isPushed){
                pushHelper.deletePush(drafts.get(selectedPosition).getCurrent_time());
                drafts.remove(selectedPosition);
                adapter.setDrafts(drafts);
                if(drafts == null){
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }else if(drafts.size()>0){
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }else{
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                selectedPosition = -1;
            }else if(isUpdate){
                drafts.clear();
                drafts = pushHelper.searchAllPush(AppPreferences.getInstance().getUserPhone());
                adapter.setDrafts(drafts);
            }
        }
    }

}
