/*
 * Gson model pairing an integer id with a pic string under the same serialized names; toString
 * prints both fields.
 */
package com.quavatro.cyvozo.mechanism.user.resource.verification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifiedModel implements Serializable {
    public static final long serialVersionUID = 1;
    @SerializedName("id")
    public int id;
    @SerializedName("pic")
    public String pic;

    @Override
    public String toString() {
        return "VerifiedModel{id=" + this.id + ", pic='" + this.pic + "'}";
    }
}
