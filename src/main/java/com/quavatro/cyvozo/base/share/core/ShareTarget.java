package com.quavatro.cyvozo.base.share.core;

/**
 * Where a share goes: QQ friends, Qzone, WeChat friends, WeChat moments.
 */
public enum ShareTarget {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_MONMENT
}
