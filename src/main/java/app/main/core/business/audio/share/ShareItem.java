package app.main.core.business.audio.share;

/**
 * One icon of the share sheet: a title, an icon and what a tap does.
 */
public abstract class ShareItem {
    private final String title;
    private final int iconRes;
    private int state;

    public ShareItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public abstract void perform();

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean hasRedDot() {
        return false;
    }

    public boolean isToggleable() {
        return false;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
