package com.quavatro.cyvozo.business.main.order.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * One detail entry of an order's class, sent in PublishOrderParam.class_detail.
 */
public class OrderClassDetailModel implements ProguardKeep, Serializable {
}
