package com.quavatro.cyvozo.common.plugin.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * A user's privilege info as UpdatePrivilegeInfo carries it.
 */
public class PrivilegeModel implements ProguardKeep, Serializable {
}
