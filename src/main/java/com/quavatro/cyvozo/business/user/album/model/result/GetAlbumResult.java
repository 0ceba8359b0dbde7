/*
 * Carries the album photo list from a user's album request, alongside the common error head it
 * inherits from BaseModel.
 */
package com.quavatro.cyvozo.business.user.album.model.result;

import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * A user's album in server order.
 */
public class GetAlbumResult extends BaseModel {

    public ArrayList<AlbumItem> pics;
}
