/*
 * Gson model of one rank level, keyed by level in RankLevelStore's map; its two strings keep the
 * serialized names blk and glk, and toString prints all three.
 */
package com.quavatro.cyvozo.mechanism.user.resource.ranklevel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankLevelModel implements Serializable {
    public static final long serialVersionUID = 1;
    @SerializedName("blk")
    public String blk;
    @SerializedName("glk")
    public String glk;
    @SerializedName("level")
    public int level;

    @Override
    public String toString() {
        return "RankLevelModel [level=" + this.level + ", glk=" + this.glk + ", blk=" + this.blk + "]";
    }
}
