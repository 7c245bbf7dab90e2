/*
 * Settings screen that shows the cache size and the stored text-size label, and opens dialogs to
 * pick a text size or clear the cache. btnClick routes the layout's buttons to those dialogs or to
 * AboutActivity, while onClick is registered only on the back button and finishes the screen. The
 * dialog listener classes receive this activity to act on the choice.
 */
package com.example.wls.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import app.util.AppPreferences;

import base.BaseActivity;

import custem.CacheCleaner;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    TextView textSizeView;
    TextView textMostView;
    private static final String PRINT_KEY = "print";
    Handler handler = new Handler();
    Configuration configuration;
    DisplayMetrics displayMetrics;
    private String cacheSize;
    /**
     * Order gives the dialog indexes 0 to 3, which showTextSizeDialog matches against the short
     * label in textSizeView.
     */
    private String[] textSizeOptions={"小字体","中字体","大字体","超大字体"};
    @Override
    protected int getViewResid() {
        return R.layout.setting_layout;
    }

    @Override
    protected void init() {
        findViewById(R.id.bt_right_to).setVisibility(View.GONE);
        textSizeView= (TextView) findViewById(R.id.setting_text_size);
        textMostView= (TextView) findViewById(R.id.setting_text_most);
        findViewById(R.id.bt_left_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_view)).setText(getString(R.string.setting));
        // If reading the cache size fails, the error is only logged and the label keeps its layout
        // text.
        try {
            cacheSize= CacheCleaner.getCacheSize(this);
            textMostView.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        configuration = getResources().getConfiguration();
        displayMetrics=new DisplayMetrics();//用于获取屏幕参数
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // An empty stored state shows the middle size "中"; otherwise the stored label is shown as
        // is.
        if(AppPreferences.getInstance().getStateSize().equals("")){
            textSizeView.setText("中");
        }else{
            textSizeView.setText(AppPreferences.getInstance().getStateSize());//字体状态
        }
    }

    public void btnClick(View view) {
        switch (view.getId()){
            case R.id.setting_btn_text_size:
                showTextSizeDialog();
                break;
            case R.id.setting_btn_clear:
                showClearCacheDialog();
                break;
            case R.id.setting_btn_about:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            default:
                break;
        }
    }
    //字体大小选择框
    public void showTextSizeDialog(){
        // Maps the shown label to the preselected option: "中" gives 1, "大" 2 and "超大" 3, while "小"
        // or any other text gives 0.
        int selectedItem=0;
        if(!textSizeView.getText().toString().equals("小")){
            if(textSizeView.getText().toString().equals("中")){
                selectedItem=1;
            }else if(textSizeView.getText().toString().equals("大")){
                selectedItem=2;
            }else if(textSizeView.getText().toString().equals("超大")){
                selectedItem=3;
            }
        }
        new AlertDialog.Builder(this).setSingleChoiceItems(textSizeOptions,selectedItem,new FontScaleClickListener(this))
                    .setNegativeButton("取消", new SettingNoopClickListener(this)).show();
    }

    //清除缓存
    public void showClearCacheDialog(){
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除所有缓存吗？问答草稿、离线内容及图片均会被清除。")
                .setPositiveButton("确定", new ClearCacheClickListener(this)).setNegativeButton("取消", new SettingDismissListener(this)).show();
    }

    @Override
    public void onClick(View view) {
        // Registered only on the back button, so any call closes the screen.
        finish();
    }
}
