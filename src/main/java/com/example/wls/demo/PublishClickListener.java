/*
 * Publishes an article from the editor screen. It checks, in order, that the title, body and
 * category label are present and that the user is logged in. Then it posts the title, HTML
 * content, classify and mark ids and a JSON location to the write endpoint, and the activity's
 * PushResultCallback handles the result.
 */
package com.example.wls.demo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lzy.okhttputils.model.HttpParams;

import httputils.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ApiConstants;
import app.util.AppPreferences;

class PublishClickListener implements View.OnClickListener {
    final PushArticleActivity owner;

    PublishClickListener(PushArticleActivity pushArticleActivity) {
        owner = pushArticleActivity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(owner.titleEdit.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), owner.getString(R.string.title_null), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(owner.editor.getHtml())) {
            Toast.makeText(AppContext.getInstance(), owner.getString(R.string.content_null), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(owner.locationText.getText().toString().trim())) {
            Toast.makeText(AppContext.getInstance(), owner.getString(R.string.choose_class), Toast.LENGTH_SHORT).show();
        } else if (!AppPreferences.getInstance().isLogin()) {
            // When not logged in, this opens a login dialog and stops; nothing is posted, so the
            // user must tap again after logging in.
            new LogonDialog(owner, R.style.Dialog_Fullscreen).setSuccessListener(owner);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // Coordinates are sent as strings inside the location JSON, together with the
                // saved location id as areaname.
                jsonObject.put("lng", String.valueOf(owner.longitude));
                jsonObject.put("lat", String.valueOf(owner.latitude));
                jsonObject.put("areaname", AppPreferences.getInstance().getUserLocationId());

                HttpParams params = new HttpParams();
                params.put("classify_id", owner.classifyId);
                params.put("title", owner.titleEdit.getText().toString().trim());
                params.put("content", owner.editor.getHtml());
                params.put("mark", owner.markId);
                // The location goes as one serialized JSON string parameter, not as separate
                // fields.
                params.put("location", jsonObject.toString());

                new ApiRequest(ApiConstants.Endpoints.writeUrl).post(params, owner.new PushResultCallback(owner,String.class), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
