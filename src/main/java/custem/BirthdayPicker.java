/*
 * Date picker for the profile's birthday. show remembers the activity and TextView that onDateSet
 * later writes to, so show must run before a date can be set. The picker starts at the TextView's
 * date when it parses as yyyy-MM-dd, and at the current day otherwise. The chosen date goes back
 * into the TextView and is sent to the activity's updatePerson as a one-key JSON object.
 */
package custem;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.wls.demo.MyInformationActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择生日的日期对话框：从 TextView 里已有的日期（yyyy-MM-dd）开始，没有就从今天开始；
 * 选好的日期写进 TextView，并像昵称、签名一样以 {"birthday": ...} 提交到个人资料
 */
public class BirthdayPicker implements DatePickerDialog.OnDateSetListener {
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private Activity activity;
    private TextView textView;

    public void show(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
        Calendar calendar = Calendar.getInstance();
        try {
            // Empty or non-date text makes parse throw ParseException, which leaves the calendar
            // at the current moment.
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // 不是日期就从今天开始
        }
        // Calendar.MONTH is 0-based, and DatePickerDialog also expects a 0-based month, so no
        // conversion is needed.
        new DatePickerDialog(activity, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        // The month arrives 0-based, as Calendar.set expects. The pattern's MM prints it 1-based,
        // and the time of day left over from getInstance is not formatted.
        picked.set(year, month, dayOfMonth);
        String birthday = format.format(picked.getTime());
        textView.setText(birthday);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("birthday", birthday);
            ((MyInformationActivity) activity).updatePerson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
