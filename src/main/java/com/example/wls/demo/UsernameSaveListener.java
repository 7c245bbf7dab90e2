/*
 * Saves an edited nickname from a dialog: it copies the text into the profile view and sends it as
 * JSON to the activity's update method.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class UsernameSaveListener implements DialogInterface.OnClickListener {
    final MyInformationActivity owner;

    UsernameSaveListener(MyInformationActivity myInformationActivity) {
        owner = myInformationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The view shows the raw text, including any spaces.
        owner.nicknameView.setText(owner.nicknameEdit.getText());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The value is the trimmed edit-box text under "username", so "  Al " shows with its
            // spaces but is sent as "Al".
            jsonObject.put("username", owner.nicknameEdit.getText().toString().trim());
            owner.updatePerson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
