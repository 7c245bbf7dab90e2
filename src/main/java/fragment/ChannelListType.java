package fragment;

import bean.ChannelBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * As a TypeToken subclass it keeps List<ChannelBean> for Gson at runtime (allClassify).
 */
class ChannelListType extends TypeToken<List<ChannelBean>> {
    final CaegoryFragment fragment;

    ChannelListType(CaegoryFragment fragment) {
        this.fragment = fragment;
    }
}
