/*
 * Holds one room background, filled from JSON by its SerializedName keys and passed between
 * components as a Parcelable.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A room background: its id and its preview picture url.
 */
public class RoomBgInfo implements ProguardKeep, Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("pre_pic")
    private String prePic;

    public RoomBgInfo(int id, String prePic) {
        this.id = id;
        this.prePic = prePic;
    }

    public int getId() {
        return id;
    }

    public String getPrePic() {
        return prePic;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR must read the fields in this same order, id then prePic, or the values come back
        // mismatched.
        dest.writeInt(id);
        dest.writeString(prePic);
    }

    public static final Creator<RoomBgInfo> CREATOR = new Creator<RoomBgInfo>() {
        @Override
        public RoomBgInfo createFromParcel(Parcel in) {
            return new RoomBgInfo(in.readInt(), in.readString());
        }

        @Override
        public RoomBgInfo[] newArray(int size) {
            return new RoomBgInfo[size];
        }
    };
}
