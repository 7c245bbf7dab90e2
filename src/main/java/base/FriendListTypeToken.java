/*
 * Carries List<FriendBean> as a runtime type for Gson deserialization.
 */
package base;

import bean.FriendBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FriendListTypeToken extends TypeToken<List<FriendBean>> {
}
