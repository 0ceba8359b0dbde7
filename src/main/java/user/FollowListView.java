/*
 * Callbacks that bring a follow list or an error message to the screen.
 */
package user;

import com.quavatro.cyvozo.business.user.account.model.FollowListModel;

/** FollowListPresenter's view. */
public interface FollowListView {

    void showFollowList(FollowListModel list);

    void showError(String message);
}
