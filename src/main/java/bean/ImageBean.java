package bean;

/**
 * One picture of a post, as the post lists (feed, collections, my posts, a user's home, picture
 * detail) carry it: {url}.
 */
public class ImageBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
