/*
 * Single-choice dialog for the profile's sex. show remembers the activity and TextView that the
 * click handler later uses. It preselects the option equal to the TextView's current text. A tap
 * on an option closes the dialog, writes the option into the TextView and sends it to the
 * activity's updatePerson as a one-key JSON object.
 */
package custem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.example.wls.demo.MyInformationActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择性别的对话框：选中的性别写进 TextView，并像昵称、签名一样以 {"sex": ...} 提交到个人资料
 */
public class SexPickerDialog implements DialogInterface.OnClickListener {
    private static final String[] SEXES = {"男", "女"};
    private Activity activity;
    private TextView textView;

    public void show(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
        // Stays -1 when the text matches neither option, which shows the list with nothing
        // checked.
        int checked = -1;
        for (int i = 0; i < SEXES.length; i++) {
            if (SEXES[i].equals(textView.getText().toString())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setTitle("选择性别")
                .setSingleChoiceItems(SEXES, checked, this)
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A single-choice tap commits at once; there is no confirm button, and cancel uses a null
        // listener, so this handler only sees item indexes 0 or 1.
        dialog.dismiss();
        textView.setText(SEXES[which]);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sex", SEXES[which]);
            ((MyInformationActivity) activity).updatePerson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
