package app.main.core.business.audio.share;

/**
 * What AudioRoomSharePresenter reports to its view.
 */
public interface ShareActionView {
    void showToast(String message);

    /**
     * status and count from the server, remaining the pushes left today.
     */
    void updateCountdown(boolean success, int status, int count, int remaining);

    void showFailureToast(int code, String message);

    void onPageShow();

    void onPageHide();
}
