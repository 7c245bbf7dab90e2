/*
 * Turns a JSON object keyed by the letters A to Z into one flat list, in alphabetical order, where
 * each letter's header bean is followed by that letter's friends as parsed by Gson.
 */
package base;

import android.util.Log;

import bean.FriendBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendJsonParser {
    private static final String TAG = "print";
    private static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Returns null for null input and an empty list when the text is not a JSON object; for
     * {"A":[a1,a2],"C":[c1]} it yields A header, a1, a2, C header, c1, with B left out.
     */
    public static List<FriendBean> parseFriends(String json) {
        List<FriendBean> list = null;
        if (json != null) {
            list = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(json);
                for (int i = 0; i < LETTERS.length; i++) {
                    FriendBean bean = new FriendBean(LETTERS[i], 0);
                    list.add(bean);
                    try {
                        JSONArray array = object.getJSONArray(LETTERS[i]);
                        if (array != null) {
                            TypeToken<List<FriendBean>> typeToken = new FriendListTypeToken();
                            Gson gson = new Gson();
                            list.addAll(gson.fromJson(array.toString(), typeToken.getType()));
                            Log.d(TAG, "getFriendByJson: " + list.get(list.size() - 1).getUsername() + "-----" + list.get(list.size() - 1).getType());
                        }
                    } catch (Exception e) {
                        // getJSONArray throws when the letter's key is missing or not an array, so
                        // the header added just before is taken out again and that letter adds
                        // nothing.
                        list.remove(bean);
                        //这里try...catch的作用是，实现当索引为i(A-Z)的json数组位空时，去除其在集合总的索引为i的header对象
                    }
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
