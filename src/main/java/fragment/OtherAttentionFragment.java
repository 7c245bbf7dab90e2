package fragment;

import app.util.ApiConstants;

/**
 * 他的关注：AboutHeActivity 的第一页，列出 intent 里 "id" 那个用户关注的人（myFollow 带 id），
 * 其余和 OtherFansFragment 一样。
 */
public class OtherAttentionFragment extends OtherFansFragment {

    @Override
    String getListUrl() {
        return ApiConstants.Endpoints.myFollowUrl;
    }
}
