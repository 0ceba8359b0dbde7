package com.quavatro.cyvozo.business.user.album.model;

import java.io.Serializable;

/**
 * One album photo: its url and its review state (1 approved, 0 waiting for review).
 */
public class AlbumItem implements Serializable {

    public String pic;

    public int state;

    public AlbumItem(String pic, int state) {
        this.pic = pic;
        this.state = state;
    }
}
