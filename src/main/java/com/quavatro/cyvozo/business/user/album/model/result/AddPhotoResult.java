package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The review state the server gave the added photo.
 */
public class AddPhotoResult extends BaseModel {

    public int state;
}
