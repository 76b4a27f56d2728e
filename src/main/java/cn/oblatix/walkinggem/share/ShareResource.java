/*
 * Carries the title, text, image URL and link for one share. Setters return this so values can be
 * chained, e.g. new ShareResource().setTitle(t).setTargetUrl(u).
 */
package cn.oblatix.walkinggem.share;

/**
 * 分享需要的数据封装在一起
 */
public class ShareResource {

    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;

    public ShareResource() {
    }

    /**
     * The constructor takes targetUrl before imageUrl, the reverse of the field order, so passing
     * them in field order swaps the link and the image.
     */
    public ShareResource(String title, String content, String targetUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    public ShareResource setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareResource setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareResource setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareResource setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
