/*
 * Share content that carries a ShareImage: ShareManager writes its bitmap to a cached JPEG for QQ
 * and wraps it in a WeChat image object.
 */
package app.live.main.base.share.core.content;

import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;

/**
 * An image, with an optional title and link.
 */
public class ImageShareContent extends ShareContent {
    public ShareImage image;

    /**
     * Leaves title, description and url null.
     */
    public ImageShareContent() {
        this(null, null, null);
    }

    public ImageShareContent(String title, String description, String url) {
        super(title, description, url);
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
