/*
 * Loads one page of a follow list through an Rx observable and passes the outcome to the attached
 * view.
 */
package user.follow

import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl
import rx.functions.Action1
import user.FollowListView

class FollowListPresenter {
    var view : FollowListView? = null

    /**
     * The arguments go straight to UserNotifyModelImpl. The success flag selects showFollowList or
     * showError, and a thrown error shows its message, or its toString when the message is null.
     * Nothing is shown while view is null.
     */
    fun loadFollowList(type: Int, beforeId: Int, count: Int) {
        UserNotifyModelImpl.getLiveFollowList(type, beforeId, count)
            .subscribe(Action1 { t ->
                if (t.success) {
                    view?.showFollowList(t.resultEntity)
                }
                else {
                    view?.showError(t.errorMessage)
                }
            }, Action1 { t ->
                view?.showError(t.message ?: t.toString())
            })
    }

    fun attachView(view: FollowListView) {
        this.view = view
    }

}
