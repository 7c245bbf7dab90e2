/*
 * Fetches update metadata over HTTP as soon as it is constructed, so it must be built off the main
 * thread, and exposes the parsed result through getUpdateInfo. The body is expected to be a JSON
 * object whose data member holds version, content and apk_url. If the network fails, the body
 * stays empty, the parse throws, and getUpdateInfo returns null.
 */
package app.update;

import android.content.Context;

import app.util.ApiConstants;
import bean.UpdateInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoFetcher {
	private UpdateInfo updateInfo = null;
	private Context context;
	
	public UpdateInfoFetcher(Context context) {
		this.context = context;
		loadUpdateInfo();
	}
	
	/**
	 * 获取更新信息
	 */
	public void loadUpdateInfo() {
		String reply = null;
		String url = ApiConstants.Endpoints.apkUrl;
		
		StringBuffer sb = new StringBuffer();  
		BufferedReader br = null;
		try {
			URL urlObj = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
			br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = "";
			while ((line = br.readLine()) != null){
				sb.append(line);
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally{
			if (br != null)
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		reply = sb.toString();
		
		try {
			updateInfo = new UpdateInfo();
			JSONObject jsonObj = new JSONObject(reply);
			// optString turns a nested object into its JSON text, so data may be either an object
			// or a string holding one; absent keys give empty strings.
			reply = jsonObj.optString("data");
			jsonObj = new JSONObject(reply);
			updateInfo.setVersion(jsonObj.optString("version"));
			updateInfo.setContent(jsonObj.optString("content"));
			updateInfo.setApk_url(jsonObj.optString("apk_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			updateInfo = null;
		}
	}
	
	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}
}
