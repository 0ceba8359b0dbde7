package com.quavatro.cyvozo.mechanism.user.resource.verification;

import e.e.b.t.c_2;

import java.io.Serializable;

public class VerifiedModel implements Serializable {
    /**
     * Keep serialVersionUID fixed so previously serialized instances stay readable.
     */
    public static final long serialVersionUID = 1;
    @c_2("id")
    public int id;
    @c_2("pic")
    public String pic;

    @Override
    public String toString() {
        return "VerifiedModel{id=" + this.id + ", pic='" + this.pic + "'}";
    }
}
