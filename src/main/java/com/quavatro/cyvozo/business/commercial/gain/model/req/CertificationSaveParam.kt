/*
 * Request parameters for the cert save endpoint, built through InkeDefaultURLBuilder with a fixed
 * card_platform and editable numeric and image fields.
 */
package com.quavatro.cyvozo.business.commercial.gain.model.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import lib.main.core.network.url.UrlRoute

@UrlRoute.Path(
        urlKey = "App/api/cert/taxes-save",
        builder = InkeDefaultURLBuilder::class
)
class CertificationSaveParam : ParamEntity() { // 请求参数部分
    val card_platform = "xiangyu"
    var card_source = 1
    var img_from = 0
    var card_type = 1
    /**
     * Both image URL fields start as empty strings and are sent that way unless the caller assigns
     * them.
     */
    var card_img_url_f = ""
    var card_img_url_b = ""
}
