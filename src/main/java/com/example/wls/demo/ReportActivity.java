/*
 * Report screen where nine checkboxes give the reasons. The send button works only when at least
 * one box is ticked. submitReport then joins the ticked labels with "|" and posts them with the
 * target id, the reporter id and the goal type, all taken from the launching intent. Success shows
 * a toast and closes the screen; an error shows the server message and leaves the screen open for
 * another try.
 */
package com.example.wls.demo;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ApiConstants;

import base.BaseActivity;

import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;
import httputils.callback.ActivityJsonCallback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ReportActivity extends BaseActivity {
    private TextView titleView;
    private TextView rightButton;
    private String userId="";
    private CheckBox reportItem1,reportItem2,reportItem3,reportItem4,reportItem5,reportItem6,reportItem7,reportItem8,reportItem9;
    private String reportContent;
    /**
     * Stays -1 when the intent has no "goal_type", and is then sent as "-1".
     */
    private int goalType=-1;
    private String goalId="";

    @Override
    protected int getViewResid() {
        return R.layout.activity_report_layout;
    }

    @Override
    protected void init() {
        // Makes the status bar translucent so the layout draws under it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        userId=getIntent().getStringExtra("userId");
        goalId=getIntent().getStringExtra("goal_id");
        goalType=getIntent().getIntExtra("goal_type",-1);
        titleView= (TextView) findViewById(R.id.title_view);
        rightButton= (TextView) findViewById(R.id.bt_right_tv);
        reportItem1= (CheckBox) findViewById(R.id.report_item1);
        reportItem2= (CheckBox) findViewById(R.id.report_item2);
        reportItem3= (CheckBox) findViewById(R.id.report_item3);
        reportItem4= (CheckBox) findViewById(R.id.report_item4);
        reportItem5= (CheckBox) findViewById(R.id.report_item5);
        reportItem6= (CheckBox) findViewById(R.id.report_item6);
        reportItem7= (CheckBox) findViewById(R.id.report_item7);
        reportItem8= (CheckBox) findViewById(R.id.report_item8);
        reportItem9= (CheckBox) findViewById(R.id.report_item9);

    }

    @Override
    protected void DownLoadData() {
        titleView.setTextSize(18.0f);
        titleView.setText(R.string.report_cause);
        rightButton.setTextColor(ContextCompat.getColor(AppContext.getInstance(),R.color.title_color));
        rightButton.setText(R.string.send);
    }

    public void btnClick(View view) {
        switch(view.getId()){
            case R.id.bt_left_back:
                finish();
                break;
            case R.id.bt_right_to:
                // This guard means submitReport always runs with at least one box ticked, so
                // reportContent is never null when it reaches the "null|" check.
                if(reportItem1.isChecked()||reportItem2.isChecked()||reportItem3.isChecked()||reportItem4.isChecked()||reportItem5.isChecked()
                        ||reportItem6.isChecked()||reportItem7.isChecked()||reportItem8.isChecked()||reportItem9.isChecked()){
                    submitReport();
                }else{
                    Toast.makeText(AppContext.getInstance(),"请选择举报内容",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //提交举报内容
    public void submitReport(){
        // reportContent starts each send as null. If item 1 is unticked, the first += produces
        // "null|text". For example, ticking items 2 and 5 gives "null|A|B".
        reportContent=null;
        if(reportItem1.isChecked()){
            reportContent=reportItem1.getText().toString();
        }
        if(reportItem2.isChecked()){
            reportContent+="|"+reportItem2.getText().toString();
        }
        if(reportItem3.isChecked()){
            reportContent+="|"+reportItem3.getText().toString();
        }
        if(reportItem4.isChecked()){
            reportContent+="|"+reportItem4.getText().toString();
        }
        if(reportItem5.isChecked()){
            reportContent+="|"+reportItem5.getText().toString();
        }
        if(reportItem6.isChecked()){
            reportContent+="|"+reportItem6.getText().toString();
        }
        if(reportItem7.isChecked()){
            reportContent+="|"+reportItem7.getText().toString();
        }
        if(reportItem8.isChecked()){
            reportContent+="|"+reportItem8.getText().toString();
        }
        if(reportItem9.isChecked()){
            reportContent+="|"+reportItem9.getText().toString();
        }
        // Dropping the "null|" prefix leaves only the ticked labels joined by "|".
        if(reportContent.contains("null|")){
            reportContent=reportContent.replace("null|","");
        }
        HttpParams params=new HttpParams();
        params.put("content",reportContent);
        // Goal type 3 is posted without goal_id; every other type, including -1, sends it.
        if(goalType!=3){
            params.put("goal_id",goalId);
        }
        params.put("id",userId);
        params.put("goal_type",String.valueOf(goalType));
        Log.e("params",params.toString());
        new ApiRequest(ApiConstants.Endpoints.reportUrl).post(params,new ReportCallback<String>(this,String.class),false);
    }

    private class ReportCallback<T> extends ActivityJsonCallback<T> {

        public ReportCallback(Activity context, Class<T> clazz) {
            super(context, clazz);
        }


        @Override
        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
            super.onError(isFromCache, call, response, e);
            Toast.makeText(AppContext.getInstance(),getErrorMessage(),Toast.LENGTH_SHORT).show();
            // Cleared after each reply; the next submitReport rebuilds it from the checkboxes
            // anyway.
            reportContent=null;
        }

        @Override
        public void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
            Toast.makeText(AppContext.getInstance(),"举报成功",Toast.LENGTH_SHORT).show();
            reportContent=null;
            finish();
        }
    }

}
