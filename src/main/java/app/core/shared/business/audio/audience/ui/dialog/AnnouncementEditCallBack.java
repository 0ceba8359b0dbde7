package app.core.shared.business.audio.audience.ui.dialog;

/**
 * Told when the announcement editor has closed.
 */
public interface AnnouncementEditCallBack {
    void onDismiss();
}
