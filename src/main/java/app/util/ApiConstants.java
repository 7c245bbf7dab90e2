/*
 * Holds the HTTP endpoint addresses the app calls. Every address except the news list is built by
 * appending a path to a host address read from a string resource. The whole set is therefore
 * computed once, when the nested interface is first touched.
 */
package app.util;

import com.example.wls.demo.AppContext;
import com.example.wls.demo.R;

public interface ApiConstants {
    /**
     * Fields in an interface are implicitly public static final, so each address is fixed once the
     * class is initialized; a changed host resource only takes effect in a new process.
     */
    interface Endpoints{
        /**
         * A complete fixed address that does not use the resource host; it ends with an empty city
         * id parameter, so callers append the id.
         */
        String newsListUrl="http://ikft.house.qq.com/index.php?guid=866500021200250&devua=appkft_1080_1920_XiaomiMI4LTE_1.8.3_Android19&devid=866500021200250&appname=QQHouse&mod=appkft&reqnum=20&pageflag=0&act=newslist&channel=71&buttonmore=0&cityid=";
        /**
         * Reading this needs the application context singleton to exist before Endpoints is first
         * accessed. The paths below are appended with no separator added, so the resource value
         * must supply it.
         */
        String hostUrl= AppContext.getInstance().getString(R.string.host_url);
        String uploadUrl=hostUrl + "upload";
        String hotCityUrl=hostUrl + "hotCity";
        String cityListUrl=hostUrl + "cityList";
        String suggestUrl=hostUrl + "suggest";
        String usedClassifyUrl=hostUrl + "usedClassify";
        String filesUrl=hostUrl + "files";
        String loginUrl=hostUrl + "login";
        String registerUrl=hostUrl + "register";
        String captchaUrl=hostUrl + "mobile/captcha";
        String allClassifyUrl=hostUrl + "allClassify";
        String cachePlaceUrl=hostUrl + "cachePlace";
        String imgDetailUrl=hostUrl + "imgDetail";
        /**
         * Ends with a page query parameter left open, so the caller appends the page number.
         */
        String showImgUrl=hostUrl + "showImg?page=";
        String showRecommendUrl=hostUrl+"showRecommend";
        String showVideoUrl=hostUrl+"showVideo";
        String personUrl=hostUrl + "person";
        String myHomeUrl=hostUrl + "myHome";
        String friendsUrl=hostUrl + "friends";
        String myFansUrl=hostUrl + "myFans";
        String myFollowUrl=hostUrl + "myFollow";
        String followUrl=hostUrl + "follow";
        String forgetUrl=hostUrl + "forget";
        String userHomeUrl=hostUrl + "userHome";
        String logoutUrl=hostUrl + "logout";
        String writeUrl=hostUrl + "write";
        String myTrendsUrl=hostUrl + "myTrends";
        String commNoticeUrl=hostUrl + "commNotice";
        String collectUrl=hostUrl + "collect";
        String myNoticeUrl=hostUrl + "myNotice";
        String delNoticeUrl=hostUrl + "delNotice";
        String reportUrl=hostUrl + "report";
        String apkUrl=hostUrl + "apKUrl";
        String articleDetailUrl=hostUrl + "articleDetail";
        String imgDetailCopyUrl=hostUrl + "imgDetail";
        String myCollectUrl=hostUrl + "myCollect";
        String commentListUrl=hostUrl + "commentList";
        String commentUrl=hostUrl + "comment";
        String praiseUrl=hostUrl + "praise";
        String comDetailUrl=hostUrl + "comDetail";
        String delArticleUrl=hostUrl + "delArticle";
        String replyUrl=hostUrl + "reply";
    }

}
