/*
 * Web page share content: ShareManager gives its thumbnail url to QQ and Qzone, and WeChat gets a
 * webpage object built from url.
 */
package app.live.main.base.share.core.content;

import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;

/**
 * A web page with a thumbnail.
 */
public class WebShareContent extends ShareContent {
    public ShareImage thumbImage;

    public WebShareContent(String title, String description, String url) {
        super(title, description, url);
    }

    public void setThumbImage(ShareImage thumbImage) {
        this.thumbImage = thumbImage;
    }
}
