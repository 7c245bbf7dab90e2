package fragment;

import bean.NewsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * As a TypeToken subclass it keeps List<NewsBean> for Gson at runtime (the first feed page of showRecommend).
 */
class FirstPageType extends TypeToken<List<NewsBean>> {
    final FragmentList fragment;

    FirstPageType(FragmentList fragment) {
        this.fragment = fragment;
    }
}
