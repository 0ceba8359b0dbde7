package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The review state the server gave the replacing photo.
 */
public class ReplacePhotoResult extends BaseModel {

    public int state;
}
