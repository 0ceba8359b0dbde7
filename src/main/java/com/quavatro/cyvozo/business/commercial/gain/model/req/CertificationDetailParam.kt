/*
 * Request parameters for the cert detail endpoint, routed through InkeDefaultURLBuilder and
 * sending the fixed card_platform value with every request.
 */
package com.quavatro.cyvozo.business.commercial.gain.model.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import lib.main.core.network.url.UrlRoute

@UrlRoute.Path(
        urlKey = "App/api/cert/taxes-get-detail",
        builder = InkeDefaultURLBuilder::class
)
class CertificationDetailParam : ParamEntity() {
    val card_platform = "xiangyu"
}
