package app.live.main.base.share.core.content;

/**
 * What is shared: a title, a description and a link.
 */
public abstract class ShareContent {
    public String title;
    public String description;
    public String url;

    public ShareContent(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }
}
