/*
 * Parameter object holding a GPS secret string, empty by default.
 */
package com.quavatro.cyvozo

import com.quavatro.cyvozo.base.utils.ProguardKeep

class ReportLocationParam(var gps_secret: String = "") : ProguardKeep
