package com.quavatro.cyvozo.common.plugin.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user as the server describes it (field names are the JSON keys), with the badges (verify
 * list) and the one shown (rank_veri, veri_info, verified_url).
 */
public class UserModel implements ProguardKeep, Serializable {
    public int id;
    public String nick;
    public String portrait;
    public int rank_veri;
    public String veri_info;
    public String verified_url;
    public ArrayList<VerifyInfo> verify_list;

    /** A badge: its id, the reason shown as its title, its icon url and its expiry text. */
    public static class VerifyInfo implements ProguardKeep, Serializable {
        public int id;
        public String reason;
        public String url;
        public String expire_at_str;
        public boolean is_selected;
    }
}
