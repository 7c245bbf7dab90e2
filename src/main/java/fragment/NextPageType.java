package fragment;

import bean.NewsBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * As a TypeToken subclass it keeps List<NewsBean> for Gson at runtime (every later feed page of showRecommend).
 */
class NextPageType extends TypeToken<List<NewsBean>> {
    final FragmentList fragment;

    NextPageType(FragmentList fragment) {
        this.fragment = fragment;
    }
}
