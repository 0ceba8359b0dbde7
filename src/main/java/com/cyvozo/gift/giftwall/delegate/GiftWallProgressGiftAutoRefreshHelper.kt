package com.cyvozo.gift.giftwall.delegate

import com.cyvozo.gift.giftwall.delegate.model.ProgressGiftStateModel
import java.util.Observable
import java.util.Observer

/**
 * Keeps the latest progress gift states; every update notifies the observers (the banners), which
 * then read the state of their gift with findProgressGiftState.
 */
object GiftWallProgressGiftAutoRefreshHelper {
    private val states = LinkedHashMap<Int, ProgressGiftStateModel>()
    private val observable = RefreshObservable()

    fun logTag(): String = "GiftWallProgressGiftAutoRefreshHelper"

    fun findProgressGiftState(id: Int): ProgressGiftStateModel? = states[id]

    fun update(models: List<ProgressGiftStateModel>) {
        models.forEach { states[it.id] = it }
        observable.changed()
    }

    fun addObserver(observer: Observer) = observable.addObserver(observer)

    fun removeObserver(observer: Observer) = observable.deleteObserver(observer)

    private class RefreshObservable : Observable() {
        fun changed() {
            setChanged()
            notifyObservers()
        }
    }
}
