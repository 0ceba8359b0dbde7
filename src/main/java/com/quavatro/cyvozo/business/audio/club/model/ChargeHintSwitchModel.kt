package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The charge safety hints: coloured text segments and case images.
 */
class ChargeHintSwitchModel : BaseModel() {
    var hintModel: HintModel? = null

    class HintModel {
        var hintStringArray: List<HintString?>? = null
        var hintImageUrls: List<String?>? = null
    }

    /** One text segment and its colour ("#RRGGBB"). */
    class HintString {
        var c: String? = null
        var color: String? = null
    }
}
