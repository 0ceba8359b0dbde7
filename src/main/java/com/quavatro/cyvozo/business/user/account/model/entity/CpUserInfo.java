/*
 * Carries a CP partner's id, nick, portrait and head frame urls. Both classes are Serializable, so
 * the record can be serialized whole, nested CpUser included.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import java.io.Serializable;

/**
 * The CP partner a CP screen is about.
 */
public class CpUserInfo implements Serializable {

    public CpUser user;

    public CpUserInfo(CpUser user) {
        this.user = user;
    }

    public static class CpUser implements Serializable {
        public int uid;
        public String nick;
        public String portrait;
        public String headFrameUrl;
        public String dyHeadFrameUrl;
        public String headFramePluginUrl;
    }
}
