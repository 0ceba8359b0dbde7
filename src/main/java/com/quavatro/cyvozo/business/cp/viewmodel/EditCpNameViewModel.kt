package com.quavatro.cyvozo.business.cp.viewmodel

import com.galleza.meetstar.R
import com.quavatro.cyvozo.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.base.utils.ResourceUtils
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.mechanism.http.HttpSender
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import lib.main.core.network.url.UrlRoute

/**
 * Sends the CP name the user chose for the partner: edit keeps it, verifyName has it checked.
 * The answer is told in a toast: the server's message on failure.
 */
class EditCpNameViewModel : BaseViewModel() {

    fun edit(uid: Int, name: String) = send(EditCpNameParam(uid, name))

    fun verifyName(uid: Int, name: String) = send(VerifyCpNameParam(uid, name))

    private fun send(param: ParamEntity) {
        HttpSender.post(param, CpNameModel::class.java).subscribe { response ->
            ToastUtils.show(if (response.success) ResourceUtils.getString(R.string.cp_name_ok, response.data.name) else response.errorMessage)
        }
    }

    class CpNameModel : BaseModel() {
        var name: String? = null
    }

    @UrlRoute.Path(urlKey = "App/api/cp/name/edit", builder = InkeDefaultURLBuilder::class)
    class EditCpNameParam(val id: Int, val name: String) : ParamEntity()

    @UrlRoute.Path(urlKey = "App/api/cp/name/verify", builder = InkeDefaultURLBuilder::class)
    class VerifyCpNameParam(val id: Int, val name: String) : ParamEntity()
}
