package com.quavatro.cyvozo.common.plugin.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * The common head of every server answer: dm_error is 0 on success, error_msg says why not.
 */
public class BaseModel implements ProguardKeep, Serializable {

    @SerializedName("dm_error")
    public int dm_error;

    @SerializedName("error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
