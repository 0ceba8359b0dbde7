/*
 * Screen for editing a cp name for the user passed in the launch Intent. The loadCpUserInfo
 * override fills the head view and nick, and it registers a text watcher that keeps a length
 * counter current. On submit it sends the trimmed name to the view model, choosing verifyName or
 * edit from the launch source. Views are looked up through a lazily created id-to-view map.
 */
package com.quavatro.cyvozo.business.cp

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.galleza.meetstar.R
import com.quavatro.cyvozo.R.id
import com.quavatro.cyvozo.business.cp.viewmodel.EditCpNameViewModel
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.common.widget.base.arch.BaseSwipeBackViewModelActivity
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView

import lib.main.core.util.image.ImageUrlHelper

@lib.extra.app.common.activity.config.ActivityStyle(
    translucentStatus = true,
    darkStatusBar = true,
    fitSystemWindows = true
)
class EditCpNameActivity :
    BaseSwipeBackViewModelActivity<EditCpNameViewModel>(), TextWatcher {

    override fun getLayoutId() = R.layout.aa
    override fun getViewModelClass(): Class<EditCpNameViewModel> {
        return EditCpNameViewModel::class.java
    }

    override fun loadCpUserInfo() {
        super.loadCpUserInfo()
        // Without a CpUserInfo extra the method returns early, leaving the screen unfilled and the
        // submit button without a listener.
        val cpUserInfo = intent?.getSerializableExtra(KEY_CP_USER_INFO) as? CpUserInfo ?: return

        val headUrl = ImageUrlHelper.resolve(cpUserInfo.user.portrait)
        (findCachedView(id.userHeadView) as UserHeadView).setHeadWithFrames(headUrl, cpUserInfo.user.headFrameUrl,
                cpUserInfo.user.dyHeadFrameUrl, cpUserInfo.user.headFramePluginUrl)

        (findCachedView(id.tvUserName) as TextView).text = cpUserInfo.user.nick

        // Sets the counter from any text already in the field before it starts listening for
        // edits.
        updateNameLimit((findCachedView(id.cpNameEdit) as EditText).text.length)
        (findCachedView(id.cpNameEdit) as EditText).addTextChangedListener(this)

        // A missing extra yields 0, so only launchWithSource with from set to 1 switches to
        // verifyName and the alternate button text.
        val mFrom = intent?.getIntExtra(KEY_FROM, 0)
        if (mFrom == 1) {
            (findCachedView(id.tvBarSubmit) as TextView).text = getString(R.string.m5)
        }

        (findCachedView(id.tvBarSubmit) as TextView).setOnClickListener {
            val name = (findCachedView(id.cpNameEdit) as EditText).text.toString()
            // Blank or whitespace-only input is replaced by the R.string.a_ text, so "  " is
            // submitted as that string and never as empty.
            val saveName = name.trim().let {
                if (TextUtils.isEmpty(it)) {
                    getString(R.string.a_)
                } else it
            }
            if (mFrom == 1) {
                viewModel?.verifyName(cpUserInfo.user.uid, saveName)
            } else {
                viewModel?.edit(cpUserInfo.user.uid, saveName)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * The counter uses the trimmed length, so " ab " shows 2.
     */
    override fun afterTextChanged(s: Editable?) {
        val name = s?.trim()
        val len = name?.length ?: 0
        updateNameLimit(len)
    }

    /**
     * The second format argument is always the constant 4, shown next to the current length.
     */
    fun updateNameLimit(len: Int) {
        (findCachedView(id.tvNameLenLimit) as TextView).text = getString(R.string.a9i, len, 4)
    }

    /**
     * Removes the watcher that loadCpUserInfo registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        (findCachedView(id.cpNameEdit) as EditText).removeTextChangedListener(this)
    }

    companion object {

        private const val KEY_CP_USER_INFO = "key_cp_user_info"
        private const val KEY_FROM = "key_from"

        /**
         * The default launch uses source 0, which takes the edit path on submit.
         */
        fun launch(context: Context, cpInfo: CpUserInfo) {
            launchWithSource(context, cpInfo, 0)
        }

        fun launchWithSource(context: Context, cpInfo: CpUserInfo, from: Int) {
            val intent = Intent(context, EditCpNameActivity::class.java)
            intent.putExtra(KEY_CP_USER_INFO, cpInfo)
            intent.putExtra(KEY_FROM, from)
            context.startActivity(intent)
        }
    }

    /**
     * Map from view id to found view, created on first use by findCachedView.
     */
    var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(resId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also {
            viewCache = it
        }
        // A null lookup is stored too, but the ?: check calls findViewById again on the next call,
        // so in effect only non-null views are reused.
        return cache[resId] ?: (findViewById<View?>(resId).also {
            cache[resId] = it
        })
    }
}
