/*
 * Mutable holder for the latest release's version string, change notes and package download URL.
 * Each field has a plain getter and setter, and none is checked or defaulted.
 */
package bean;

/**
 * 最新版本信息（apKUrl）
 */
public class UpdateInfo {
    private String version;
    private String content;
    private String apk_url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }
}
