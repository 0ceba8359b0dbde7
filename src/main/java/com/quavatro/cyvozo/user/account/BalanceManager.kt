/*
 * Keeps the last balance the server reported, starting at 0, and pushes each new value to
 * registered callbacks. refresh sends a GET, and only a successful answer with data changes the
 * balance and notifies. A failed answer leaves the old value without telling anyone.
 */
package com.quavatro.cyvozo.user.account

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.HttpSender
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import lib.main.core.network.url.UrlRoute

/** The logged-in user's gold balance: refresh asks the server and tells the listeners. */
class BalanceManager private constructor() {
    var balance: Long = 0
        private set
    private val listeners = mutableListOf<(Long) -> Unit>()

    fun refresh() {
        HttpSender.get(ReqBalanceParam(), BalanceModel::class.java).subscribe { rsp ->
            val model = rsp.data
            if (rsp.success && model != null) {
                balance = model.balance
                // Iterating a copy lets a listener add or remove listeners while it is being
                // called.
                listeners.toList().forEach { it(balance) }
            }
        }
    }

    fun addListener(listener: (Long) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Long) -> Unit) {
        // Removal compares by equality, so the same lambda instance that was added must be passed.
        listeners.remove(listener)
    }

    @UrlRoute.Path(urlKey = "App/api/user/balance", builder = InkeDefaultURLBuilder::class)
    class ReqBalanceParam : ParamEntity()

    class BalanceModel : BaseModel() {
        var balance: Long = 0
    }

    companion object {
        private val instance = BalanceManager()

        @JvmStatic
        fun getInstance(): BalanceManager = instance
    }
}
