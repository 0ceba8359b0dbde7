package com.quavatro.cyvozo.business.login.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/** The server's answer to the recommended live request. */
public class LiveRecommendResultModel extends BaseModel {
}
