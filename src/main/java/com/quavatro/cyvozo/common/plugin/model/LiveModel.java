package com.quavatro.cyvozo.common.plugin.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import java.io.Serializable;

/**
 * A live room as the server describes it (field names are the JSON keys).
 */
public class LiveModel implements ProguardKeep, Serializable {
    public String id;
    public String name;
    public int online_users;
    public UserModel creator;
    public int show_id;
    public String share_addr;
    public String live_type;
    public String sub_live_type;
    public int mode;
    public int checkLabor;
    public boolean labor;
    public boolean isLock;
    public boolean first_create;
    /** Where the room was entered from; set by the client, not the server. */
    public FromEntity fromEntity;

    /** The logged-in user is this room's creator. */
    public boolean isCreator() {
        return creator != null && creator.id == UserManager.getInstance().getUid();
    }

    /** A multi-mic room: sub_live_type "multilive". */
    public boolean isMultiLive() {
        return "multilive".equals(sub_live_type);
    }
}
