/*
 * Shows a bottom dialog that the user cannot cancel, presenting a wish reward: a swipeable pager
 * of reward photos with a page indicator, warning and content text, and buttons to save the
 * current photo, copy the reward text, or close after confirming. Callers set rewardModel through
 * showDialog before the dialog is shown, because onViewCreated reads it once to fill the views,
 * and later changes are not reflected. The page callback keeps currentPage in step with the
 * indicator, and saving uses that index on the same filtered photo list the adapter shows. Saving
 * runs on a worker executor and posts results back through mainHandler, which onDestroy clears.
 */
package com.quavatro.cyvozo.business.room.wish.view

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.meetstar.R as AppR
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator
import com.quavatro.cyvozo.base.utils.permission.InkePermission
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel
import com.quavatro.cyvozo.common.widget.dialog.BottomBaseDialog
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.logger.IKLog
import app.shared.core.utils.bitmap.BitmapUtil
import app.shared.core.utils.image.ImageFileUtil
import lib.base.common.infra.image.ImageLoader
import app.shared.core.utils.permission.PermissionHelper
import app.live.main.base.ui.toast.ToastUtil
import app.live.main.base.util.ResUtil
import app.shared.core.framework.util.click.ClickFilter
import app.shared.core.framework.util.thread.ExecutorUtil
import app.shared.core.track.wish.RewardStat
import app.shared.core.component.clipboard.PhoneInfoCtrl
import com.quavatro.cyvozo.common.widget.dialog.DialogUtils
import java.io.File

class RoomWishRewardDialog : BottomBaseDialog(), InkePermission.PermissionCallbacks {

    /**
     * Main-thread handler that carries worker-thread save results back to the UI. onDestroy
     * removes all of its callbacks, so posts still queued at teardown never touch the view.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    var rewardModel: WishRewardModel? = null
    /**
     * Zero-based index of the selected pager page. It stays 0 until a page is selected and is
     * reported to stats as currentPage + 1, so the first photo counts as 1.
     */
    var currentPage = 0

    /**
     * Registered in onViewCreated and unregistered in onDestroy. The indicator is looked up
     * through view on each call, so nothing happens once the view is gone.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            view?.findViewById<SlidingIndicator>(R.id.indicatorView)?.run {
                this.setCurrent(currentPage)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(AppR.layout.fr, container, false)
    }

    /**
     * Callbacks are cleared first so a save finishing after destruction cannot post UI work. The
     * pager callback is removed only if the view still exists at this point.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        view?.findViewById<ViewPager2>(R.id.photoViewPager)?.run {
            unregisterOnPageChangeCallback(pageChangeListener)
        }
        super.onDestroy()
    }

    /**
     * Nothing runs on grant, so a save that triggered a permission request is not resumed
     * automatically.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>?) {

    }

    /**
     * Forwards results to InkePermission together with the host activity. When the dialog is
     * detached from an activity, the result is dropped.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        activity?.let {
            InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, it)
        }
    }

    /**
     * Cancel is disabled in onStart, after the dialog exists. The show event is logged on every
     * start, including when the user returns from the background.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(false)
        RewardStat.onDialogShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts empty and is filled in the rewardModel block below, so a null model
        // leaves the pager with zero pages.
        var adapter = RewardPhotoAdapter()
        view.findViewById<ViewPager2>(R.id.photoViewPager)?.run {
            this.adapter = adapter
        }
        view.findViewById<ViewPager2>(R.id.photoViewPager)?.run {
            registerOnPageChangeCallback(pageChangeListener)
        }
        // Delete only opens a confirmation, and the reward dialog closes from its confirm button.
        view.findViewById<ImageView>(R.id.btnDelete).setOnClickListener {
            showConfirmDialog()
        }
        view.findViewById<TextView>(R.id.btnSave).setOnClickListener {
            if (ClickFilter.isFastClick(it)) return@setOnClickListener
            // Without storage permission, the tap only starts a request and saves nothing.
            if (!InkePermission.hasPermissions(*PermissionHelper.storagePermissions)) {
                requestStoragePermission()
                return@setOnClickListener
            }
            rewardModel?.run {
                if (!rewardPhotos.isNullOrEmpty()) {
                    val btnSave = view.findViewById<TextView>(R.id.btnSave)
                    // Blank entries are filtered exactly as in setPhotos, so currentPage indexes
                    // the list the pager shows. For example, photos ["a", "", "b"] on page 1 yield
                    // "b". For an out-of-range page, getOrNull gives null and the save is skipped.
                    val photoUrl = rewardModel?.rewardPhotos?.filter { !it.isNullOrEmpty() }?.getOrNull(currentPage)
                    if (!photoUrl.isNullOrEmpty()) {
                        // Save stays unclickable until the worker posts back, which prevents
                        // overlapping downloads. If photoUrl is empty, the button is never
                        // disabled.
                        btnSave.isClickable = false
                        // Download and save off the main thread, then report back on the main handler
                        ExecutorUtil.workExecutor.get().execute {
                            // The name includes the current time in milliseconds, so each save
                            // writes a new file instead of overwriting an earlier one.
                            val imagePath =
                                (ImageFileUtil.getSaveDir() + File.separator) + "INKE_" + System.currentTimeMillis() + ".jpg"
                            ImageLoader.load(0, photoUrl, 0, 0, object : ImageLoader.Callback {
                                override fun onLoaded(t: Int, bitmap: Bitmap?) {
                                    // If the bitmap is invalid, only Save is made clickable again
                                    // and no toast appears.
                                    if (BitmapUtil.isValid(bitmap)) {
                                        val saveOk = ImageFileUtil.saveBitmap(
                                            bitmap,
                                            imagePath,
                                            Bitmap.CompressFormat.JPEG,
                                            true
                                        )
                                        mainHandler.post {
                                            view.findViewById<TextView>(R.id.btnSave)
                                                .isClickable = true
                                            if (saveOk) {
                                                // The saved path is passed to notifyMediaScan with
                                                // the activity before the success toast is shown.
                                                ImageFileUtil.notifyMediaScan(activity, imagePath)
                                                ToastUtil.show("已保存到系统相册")
                                            } else {
                                                ToastUtil.show("保存图片失败")
                                            }
                                        }
                                    } else {
                                        mainHandler.post {
                                            view.findViewById<TextView>(R.id.btnSave)
                                                .isClickable = true
                                        }
                                    }
                                }
                            })
                        }
                    }
                    // The save event is logged whenever photos exist, even if the URL was empty
                    // and nothing was saved. Returning here keeps copyContent from running.
                    RewardStat.onSaveClick(currentPage + 1)
                    return@setOnClickListener
                }
            }
            // Without a model or photos the button copies the reward text instead
            copyContent()
        }
        view.findViewById<ImageView>(R.id.btnCopyContent)?.setOnClickListener {
            if (ClickFilter.isFastClick(it)) return@setOnClickListener
            copyContent()
        }
        // A null model leaves the texts, visibility and Save label at their layout defaults.
        rewardModel?.let { it ->
            val btnSave = view.findViewById<TextView>(R.id.btnSave)
            // With no photos, the pager, indicator and copy icon are hidden, so only Save remains
            // and reaches copyContent through the fallback in its click listener. Each branch
            // takes its label from a different string resource.
            var btnText = if (it.rewardPhotos.isNullOrEmpty()) {
                view.findViewById<ViewGroup>(R.id.photoViewPager).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.indicatorView)?.visibility = View.GONE
                view.findViewById<ImageView>(R.id.btnCopyContent).visibility = View.GONE
                ResUtil.getString(AppR.string.a1x)
            } else {
                view.findViewById<ImageView>(R.id.btnCopyContent).visibility = View.VISIBLE
                view.findViewById<ViewGroup>(R.id.photoViewPager).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.indicatorView)
                    ?.run { visibility = (if (it.rewardPhotos!!.count { !it.isNullOrEmpty() } >= 2) View.VISIBLE else View.GONE) }

                adapter.setPhotos(
                    it.rewardPhotos!!.filter {
                        !it.isNullOrEmpty()
                    }
                )
                // The count uses the same non-blank rule as the adapter, so the dots match the
                // pages. setCurrent uses currentPage, which is 0 when the dialog is first created.
                view.findViewById<SlidingIndicator>(R.id.indicatorView)
                    ?.run { setCount(it.rewardPhotos?.count { !it.isNullOrEmpty() } ?: 0) }
                view.findViewById<SlidingIndicator>(R.id.indicatorView)
                    ?.run { setCurrent(currentPage) }
                ResUtil.getString(AppR.string.a1w)

            }
            btnSave.text = btnText
            view.findViewById<TextView>(R.id.txtWarningHint)?.text = it.warnHint
            view.findViewById<TextView>(R.id.txtContentView)?.text = it.rewardContent
        }
    }

    /**
     * Logs the click before copying, and a null model passes null content. Any throwable from the
     * copy is logged and swallowed, so the click handler does not crash.
     */
    private fun copyContent() {
        RewardStat.copyClick()
        try {
            PhoneInfoCtrl.copyToClipboard(
                context,
                rewardModel?.rewardContent
            )
        } catch (t: Throwable) {
            IKLog.e(t, "拷贝失败")
        }
    }

    /**
     * Pager adapter over the non-blank photo URLs. Each page is one image view loaded through
     * ImageLoader with the default cache choice.
     */
    inner class RewardPhotoAdapter: RecyclerView.Adapter<RewardPhotoAdapter.PhotoHolder>() {

        private var photos: List<String>? = null

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photoView: SafetySimpleDraweeView = holder.itemView.findViewById(R.id.photoView)
            // Positions come from getItemCount, so get stays within the list while photos is set.
            ImageLoader.display(photoView, photos?.get(position), ImageRequest.CacheChoice.DEFAULT)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            return PhotoHolder(
                LayoutInflater.from(parent.context)
                    .inflate(AppR.layout.lg, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return photos?.size ?: 0
        }

        /**
         * Replaces the whole list and rebinds every page. The only caller passes URLs that are
         * already filtered to non-blank ones.
         */
        fun setPhotos(photos: List<String>) {
            this.photos = photos
            notifyDataSetChanged()
        }

        inner class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * If the dialog is already added, the call dismisses it instead of showing it, so a repeated
     * call toggles it closed. Otherwise the model is stored before show so onViewCreated can read
     * it. With a null activity, the model is set but nothing is shown.
     */
    fun showDialog(activity: FragmentActivity?, wishRewardModel: WishRewardModel) {
        if (isAdded) {
            dismiss()
            return
        }
        this.rewardModel = wishRewardModel
        activity?.supportFragmentManager?.let {
            show(it, "RoomWishReward")
        }
    }

    /**
     * Passes the rationale string and request code 100 with the storage permissions, and nothing
     * happens without an activity.
     */
    private fun requestStoragePermission() {
        activity?.let {
            InkePermission.requestPermissions(
                it,
                ResUtil.getString(AppR.string.be),
                100,
                *PermissionHelper.storagePermissions
            )
        }
    }

    /**
     * Only the first denied permission is compared with the first storage permission. On a match,
     * a dialog built from the permission tip is shown.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>?) {
        if (!perms.isNullOrEmpty()) {
            if (perms[0] == PermissionHelper.storagePermissions[0]) {
                activity?.let { PermissionHelper.showPermissionDialog(it, PermissionHelper.getPermissionTip(it), "取消", false) }
            }
        }
    }

    /**
     * Confirm closes both the prompt and this reward dialog, while cancel closes only the prompt.
     * The highlight color is resolved from the app context, so it works even if context is null.
     */
    private fun showConfirmDialog() {
        DialogUtils.showTwoButtonDialog(context, ResUtil.getString(AppR.string.a1z),
        ContextCompat.getColor(ResUtil.getAppContext(), AppR.color.cv), object : InkeDialogTwoButton.ButtonClickListener {
            override fun onCancel(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: InkeDialogTwoButton) {
                dialog.dismiss()
                dismiss()
            }
        })
    }
}
