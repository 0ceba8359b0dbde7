/*
 * Calls the room and data manager make on the gift wall. bind takes a GiftWallDelegate.Builder and
 * returns the contract. onCreate and onDestroy bracket its life. show, showAndRefresh,
 * setHideAnimated and isShowing govern visibility. The set...Data methods deliver gift, score,
 * special, packers and level-letter lists. The selection methods and setIsShowFirstChargeView
 * adjust what the wall shows.
 */
package lib.gift.module.wall.contract;

import android.view.View;

import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.GiftUserLevelLetterList;
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel;
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftModel;

import java.util.List;

/** The gift wall as the room and GiftWallDataManager see it. */
public interface GiftWallContract {

    GiftWallContract bind(GiftWallDelegate.Builder builder);

    void onCreate();

    void onDestroy();

    void show();

    void showAndRefresh();

    void setHideAnimated(boolean isAnimated);

    boolean isShowing();

    void setTopOverlay(View topView);

    void clearTopOverlay();

    void showSelectGiftView();

    void setGiftSelection(int giftId, int tabId);

    void onGiftSelectedChanged(GiftModel gift);

    void setData(List<GiftModel> gifts);

    void setScoreData(GiftListModel model);

    void setSpecialData(List<SpecialGiftModel> models);

    void setPackersData(PackersListModel model);

    void setUserLevelLetterData(GiftUserLevelLetterList userLevelLetterList);

    void setIsShowFirstChargeView(boolean isFirstCharge);
}
