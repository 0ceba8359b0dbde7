/*
 * Base for share-result message handlers, holding the audio room fragment they read the current
 * live from; reportShare does nothing unless a subclass overrides it.
 */
package live.audio.share;

import com.quavatro.cyvozo.business.audio.base.AudioLiveRoomBaseFragment;

import com.quavatro.cyvozo.mechanism.event.MessageHandler;

public abstract class BaseShareHandler implements MessageHandler {
    public AudioLiveRoomBaseFragment fragment;

    public BaseShareHandler(AudioLiveRoomBaseFragment vc) {
        fragment = vc;
    }

    public void reportShare(String channel, String subChannel, String status) {}
}
