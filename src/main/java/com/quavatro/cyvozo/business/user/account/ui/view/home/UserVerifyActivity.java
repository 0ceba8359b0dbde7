/*
 * Lists the user's badges, passed in through the intent extra "data", and lets the user choose one
 * and save it. `initData` drops null entries and reads the "from" extra. `initViews`, called from
 * `onCreate`, reads that list, so the list must already be filled; otherwise the empty view is
 * shown. Tapping a row goes to `selectItem`, which leaves exactly one badge flagged and copies its
 * id, reason and url into fields. The save button goes to `submitVerify`. When the request
 * succeeds, it may write the choice into the cached user, then shows a dialog that closes the
 * screen. Banner models handed to `showBanner` are kept in a view at the top of the banner
 * container.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.home;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView;
import com.quavatro.cyvozo.business.user.account.model.manager.UserVerifyNetManager;
import com.quavatro.cyvozo.business.user.account.presenter.UserVerifyPresenter;
import com.quavatro.cyvozo.business.user.account.ui.adapter.UserVerifySelectAdapter;
import com.quavatro.cyvozo.business.user.account.ui.view.UserVerifyView;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.common.widget.dialog.DialogUtils;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.event.EventCenter;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import com.quavatro.cyvozo.network.http.response.HttpResult;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserVerifyActivity extends OnePageSwipebackActivity implements UserVerifyView {

    private GlobalTitleBar titleBar;
    private LinearLayout bannerContainer;
    private RecyclerView verifyList;
    private LinearLayout emptyView;


    /**
     * 底部的按钮
     */
    private Button saveButton;

    private UserVerifyPresenter presenter;
    private UserVerifySelectAdapter adapter;

    /**
     * Starts as an empty list, so a missing "data" extra leads to the empty view rather than a
     * null list.
     */
    private ArrayList<UserModel.VerifyInfo> verifyInfos = new ArrayList<UserModel.VerifyInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private String fromSource;

    @Override
    protected void initData() {

        // Null entries are skipped when copying, so the adapter and `selectItem` never see a null
        // badge.
        ArrayList<UserModel.VerifyInfo> verityInfoArray = (ArrayList) getIntent().getSerializableExtra("data");
        if (verityInfoArray != null) {
            verifyInfos = new ArrayList<>();
            for (UserModel.VerifyInfo verifyInfo : verityInfoArray) {
                if (verifyInfo != null) {
                    verifyInfos.add(verifyInfo);
                }
            }
        }

        // Only the value "uc_edit" makes a successful save also update the cached user model.
        fromSource = getIntent().getStringExtra("from");
    }

    private void initViews() {
        setContentView(R.layout.activity_select_verify);
        presenter = new UserVerifyPresenter(this);
        presenter.loadData();
        titleBar = (GlobalTitleBar) findViewById(R.id.title_bar);
        bannerContainer = (LinearLayout) findViewById(R.id.ll_scroll_head);
        verifyList = (RecyclerView) findViewById(R.id.verity_list);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);

        titleBar.setStyle(0);
        titleBar.setTitle("我的勋章");
        titleBar.setOnClick(new GlobalTitleBar.TitleBarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });


        // With no badges, neither the save button nor the adapter is set up, so `saveButton` and
        // `adapter` stay null.
        if (CollectionUtils.isEmpty(verifyInfos)) {
            // 如果为空的话，展示空
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            // 初始化展示bottom按钮
            saveButton = (Button) findViewById(R.id.btn_medal_save);

            // With a single badge there is nothing to switch to, so the button is hidden, though
            // its click listener is still attached below.
            if (verifyInfos.size() <= 1) {
                // 如果只有1个隐藏按钮
                saveButton.setVisibility(View.GONE);
            } else {
                saveButton.setVisibility(View.VISIBLE);
            }


            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitVerify();
                }
            });

            verifyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            adapter = new UserVerifySelectAdapter(this, verifyInfos);
            adapter.setHasStableIds(true);

            adapter.setOnItemClickListener(new UserVerifySelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    selectItem(position);
                }
            });

            verifyList.setAdapter(adapter);
        }
    }


    /**
     * 被选中时候的鉴定信息
     */
    private int selectedId;
    /**
     * `selectedId` stays 0 until a row is tapped, and `submitVerify` treats 0 as no choice. A
     * badge already flagged as selected in the incoming data does not fill these fields. All three
     * fields are copied into the cached user on a successful save.
     */
    private String selectedReason;
    private String selectedUrl;

    /**
     * Walks every badge so that only the tapped position ends up flagged. For example, tapping 2
     * of 4 sets index 2 and clears 0, 1 and 3. An out-of-range position clears every flag and
     * leaves the previous selected fields as they were. `notifyDataSetChanged` rebinds all rows so
     * their markers follow the new flags.
     */
    private void selectItem(int position) {
        for (int i = 0; i < verifyInfos.size(); i++) {
            UserModel.VerifyInfo verifyInfo = verifyInfos.get(i);

            if (i == position) {
                verifyInfo.is_selected = true;

                selectedId = verifyInfo.id;
                selectedReason = verifyInfo.reason;
                selectedUrl = verifyInfo.url;
            } else {
                verifyInfo.is_selected = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void submitVerify() {
        // Without a tap, `selectedId` is 0 and pressing save sends nothing.
        if (selectedId != 0) {

            UserVerifyNetManager.reqSelectVerifyIcon(selectedId).subscribe(new Action1<HttpResult<BaseModel>>() {
                @Override
                public void call(HttpResult<BaseModel> resp) {
                    if (resp.success) {

                        // The cached user is updated before the dialog appears, so it already
                        // holds the new badge when the screen closes.
                        if (TextUtils.equals(fromSource, "uc_edit")) {
                            saveVerifyToUser();
                        }

                        DialogUtils.showOneButtonDialog(UserVerifyActivity.this, "勋章切换成功", "知道了", new InkeDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                    } else {
                        String msg = resp.errorMessage;
                        // An error code of -1 is replaced with a fixed message; any other failure
                        // shows the server's error message as it came.
                        if (resp.getErrorCode() == -1) {
                            msg = "勋章切换失败";
                        }
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }


    // 更新勋章

    private void saveVerifyToUser() {
        // A null user model means nothing is written and no event is sent. Otherwise the chosen
        // badge's id, reason and url are stored, along with this activity's own list object
        // carrying the updated flags. The model is then set back on `UserManager`, and event 50103
        // is posted through `EventCenter`.
        UserModel userInfo = UserManager.getInstance().getUserModel();
        if (userInfo != null) {
            userInfo.rank_veri = selectedId;
            userInfo.veri_info = selectedReason;
            userInfo.verified_url = selectedUrl;

            userInfo.verify_list = verifyInfos;
            UserManager.getInstance().setUserModel(userInfo);

            EventCenter.getInstance().sendEvent(50103, 0, 0, null);
        }
    }


    @Override
    public void showBanner(ArrayList<HomeBannerItemModel> models) {
        // The banner view always sits at child index 0 of the container. Empty or null models
        // release and remove an existing banner. Otherwise the existing banner is reused, or a new
        // one is inserted at index 0, and it receives the models.
        if (CollectionUtils.isEmpty(models)) {
            if (bannerContainer.getChildAt(0) instanceof HomeBannerView) {
                HomeBannerView tabBannerView = (HomeBannerView) bannerContainer.getChildAt(0);
                tabBannerView.release();
                bannerContainer.removeView(tabBannerView);
            }
        } else {
            HomeBannerView tabBannerView = null;
            if (bannerContainer.getChildAt(0) instanceof HomeBannerView) {
                tabBannerView = (HomeBannerView) bannerContainer.getChildAt(0);
            } else {
                tabBannerView = new HomeBannerView(this, true);
                bannerContainer.addView(tabBannerView, 0);
            }

            tabBannerView.setTabBannerModels(models);
        }
    }
}
