package com.quavatro.cyvozo.mechanism.user.resource.ranklevel;

import e.e.b.t.c_2;

import java.io.Serializable;

/**
 * RankLevelStore keys these by level, so a later entry with the same level replaces earlier ones.
 */
public class RankLevelModel implements Serializable {
    public static final long serialVersionUID = 1;
    @c_2("blk")
    public String blk;
    @c_2("glk")
    public String glk;
    @c_2("level")
    public int level;

    @Override
    public String toString() {
        return "RankLevelModel [level=" + this.level + ", glk=" + this.glk + ", blk=" + this.blk + "]";
    }
}
