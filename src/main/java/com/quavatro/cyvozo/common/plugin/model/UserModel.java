package com.quavatro.cyvozo.common.plugin.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A user as the server describes it.
 */
public class UserModel implements ProguardKeep, Serializable {
    public int id;
    public String nick;
    public String portrait;
}
