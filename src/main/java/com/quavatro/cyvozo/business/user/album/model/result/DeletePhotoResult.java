package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The answer to a delete: the head only.
 */
public class DeletePhotoResult extends BaseModel {
}
