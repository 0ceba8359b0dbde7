package app.core.shared.background.picker;

import android.content.Intent;

/**
 * Picking a room background.
 */
public interface RoomBackgroundPicker {
    /**
     * Gets the picker's result; the picked RoomBgInfo is the "extra_bg" extra.
     */
    interface Callback {
        void onActivityResult(int requestCode, Intent data);
    }
}
