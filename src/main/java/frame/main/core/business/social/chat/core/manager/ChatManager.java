package frame.main.core.business.social.chat.core.manager;

import com.quavatro.cyvozo.mechanism.user.UserManager;

/** Chat for the logged-in account: refresh moves it to the account now logged in. */
public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    private int uid;

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        uid = UserManager.getInstance().getUid();
    }
}
