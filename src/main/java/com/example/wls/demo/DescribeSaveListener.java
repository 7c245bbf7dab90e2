/*
 * Saves an edited signature from a dialog: it copies the text into the profile view, then sends it
 * as JSON to the activity's update method.
 */
package com.example.wls.demo;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

class DescribeSaveListener implements DialogInterface.OnClickListener {
    final MyInformationActivity owner;

    DescribeSaveListener(MyInformationActivity myInformationActivity) {
        owner = myInformationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Copy first, because the JSON value is read back from this view, not from the edit box.
        owner.signatureView.setText(owner.signatureEdit.getText());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The trimmed text goes under the key "describe", so "  hi " is sent as "hi" while the
            // view still shows the spaces.
            jsonObject.put("describe",owner.signatureView.getText().toString().trim());
            owner.updatePerson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
