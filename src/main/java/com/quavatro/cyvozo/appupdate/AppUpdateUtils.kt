/*
 * Drives in-app update checks through the update kit's Updater. initUpdater sets the global update
 * behaviour (silent, Wi-Fi only, resumable, no progress UI), installs the HTTP checker, parser and
 * failure listener, and queues removal of the cached APK folder for the installed version.
 * checkUpdate starts a check for a given scene. UpdateCheckCallback then sends
 * RequestCheckUpdateParam through RxRequests and returns the response data as JSON, which
 * UpdateEntityParser turns into an AppUpdateEntity. The updateChecked flag records that a check
 * response has arrived.
 */
package com.quavatro.cyvozo.appupdate

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.appupdate.entity.UpdateError
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity
import com.quavatro.cyvozo.appupdate.entity.UpdateData
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import java.io.File
import lib.core.app.base.ui.toast.ToastUtil
import lib.core.app.base.utils.thread.ThreadPools
import lib.core.app.json.JsonUtils
import lib.core.app.network.param.annotation.HttpRequestParam
import lib.core.app.request.rx.JsonResponse
import lib.core.app.request.rx.RxRequests
import lib.core.app.upgrade.UpdatePrompter
import lib.core.app.upgrade.VersionChecker
import lib.core.app.url.UrlResolver
import lib.update.kit.engine.UpdateRuntime
import lib.update.kit.engine.Updater
import lib.update.kit.engine.checker.HttpUpdateChecker
import lib.update.kit.engine.listener.OnUpdateFailureListener
import lib.update.kit.engine.listener.ParseCallback
import lib.update.kit.engine.log.UpdateLog
import lib.update.kit.engine.service.HttpService
import lib.update.kit.engine.service.OnNoNewVersionListener
import lib.update.kit.engine.service.UpdateParser
import lib.update.kit.engine.util.UpdateUtils
import rx.functions.Action1

object AppUpdateUtils {
    /**
     * 检查 app 更新
     */
    fun checkUpdate(context: Context, from: String) {
        // Each call builds a new update request; the scene is stored both as the "scene" param,
        // which UpdateCheckCallback reads, and as the source.
        val builder = Updater.newBuild(context)
        builder.param("scene", from)

        builder.prompter(UpdatePrompter())
        builder.source(from)
        // Only the launcher scene gets a no-new-version listener, and that listener only logs.
        if ("launcher" == from) {
            builder.noNewVersionListener(NoNewVersionListener())
        }
        // A checker is attached to this request only when UpdateRuntime has none registered.
        if (UpdateRuntime.getUpdateChecker() == null) {
            builder.updateChecker(HttpUpdateChecker(UpdateCheckCallback()))
        }
        builder.updateUrl(getCheckVersionUrl())
        builder.update()
    }

    private fun getVersionName(context: Context): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Removes the "-dev" marker, e.g. "3.4.1-dev" becomes "3.4.1", so both builds of one
        // version name the same cache folder.
        return versionName.replace("-dev", "")
    }

    /**
     * Deletes depth-first, children before their directory, since File.delete cannot remove a
     * non-empty directory; a missing path does nothing.
     */
    private fun deleteRecursively(path: String) {
        val file = File(path)
        if (file.exists()) {
            if (file.isDirectory) {
                file.listFiles().forEach {
                    deleteRecursively(it.absolutePath)
                }
            }
            file.delete()
        }
    }

    /**
     * Configures the shared Updater and calls init with the application; the cached APK deletion
     * is then queued on ThreadPools.executor.
     */
    fun initUpdater(application: Application) {
        val builder = Updater.get()
        builder.showProgress(false)
        builder.wifiOnly(true)
        builder.supportResume(true)
        builder.silentUpdate(true)
        builder.updateChecker(HttpUpdateChecker(UpdateCheckCallback()))
        builder.updateParser(UpdateEntityParser())
        builder.failureListener(UpdateErrorListener())
        builder.init(application)
        deleteCachedApkAsync(application)
    }

    fun deleteCachedApkAsync(application: Application) {
        ThreadPools.executor.get().execute(DeleteCachedApkTask(application))
    }

    fun getCheckVersionUrl(): String = UrlResolver.resolve("App/api/public/check_version")

    /** 校验版本更新过程是否已进行过  */
    private var updateChecked = false

    fun isUpdateChecked(): Boolean {
        return updateChecked
    }

    fun setUpdateChecked(checked: Boolean) {
        updateChecked = checked
    }

    class UpdateCheckCallback : HttpUpdateChecker.Requester {
        @SuppressLint("CheckResult")
        override fun request(isAutoUpdate: Boolean, url: String, params: MutableMap<String, Any>, callBack: HttpService.Callback) {
            // The request endpoint comes from RequestCheckUpdateParam's annotation, the same path
            // that getCheckVersionUrl resolves.
            val updateScene = params["scene"] as String
            val checkUpdateParam = RequestCheckUpdateParam()
            checkUpdateParam.scene = updateScene
            RxRequests.get(
                checkUpdateParam,
                JsonResponse(UpdateData::class.java),
                null,
                0
            )
                .subscribe(CheckSuccessAction(callBack), CheckErrorAction(callBack))
        }

        private class CheckSuccessAction(private val callback: HttpService.Callback): Action1<JsonResponse<UpdateData>> {
            override fun call(updateData: JsonResponse<UpdateData>) {
                UpdateLog.info("check new version: $updateData")
                // Re-serializes only the response's data to JSON, the form
                // UpdateEntityParser.parseJson reads, and only then marks the check as done.
                callback.onSuccess(JsonUtils.toJson(updateData.getData()))
                AppUpdateUtils.setUpdateChecked(true)
            }
        }

        private class CheckErrorAction(private val callback: HttpService.Callback): Action1<Throwable> {
            override fun call(th: Throwable?) {
                UpdateLog.error("check new version failed", th)
                callback.onError(th)
            }
        }
    }

    class UpdateEntityParser : UpdateParser {
        /**
         * Reports a synchronous parser; parseJson is the method that does the parsing.
         */
        override fun isAsyncParser(): Boolean = false

        override fun parseJson(json: String): UpdateEntity? {
            // Returns null when the JSON yields no UpdateData; otherwise copies its fields onto an
            // AppUpdateEntity.
            val updateData: UpdateData? = JsonUtils.fromJson(json, UpdateData::class.java) as UpdateData?
            if (updateData != null) {
                val entity = AppUpdateEntity(updateData.title, updateData.cancelDesc, updateData.confirmDesc, updateData.wording, updateData.upID)
                // hasUpdate is decided by VersionChecker from the whole UpdateData, not from the
                // version string set below.
                entity.setHasUpdate(VersionChecker.hasUpdate(updateData))
                // Only isForce == 1 forces the update; 0, 2 or any other value leaves it optional.
                entity.setForce(1 == updateData.isForce)
                entity.setVersionName(updateData.version)
                entity.setDownloadUrl(updateData.apkUrl)
                entity.setMd5(updateData.md5)
                entity.setSize(updateData.packageSize)
                entity.setUpdateContent(updateData.content)
                return entity
            }
            return null
        }

        override fun parseJsonAsync(json: String, callBack: ParseCallback) {

        }

    }

    class UpdateErrorListener : OnUpdateFailureListener {
        /**
         * A null error is ignored. Codes 2007 and 2004 show the fixed "already the latest version"
         * toast (当前已是最新版本); any other code shows the error's own message.
         */
        override fun onFailure(error: UpdateError?) {
            error?.let {
                IKLog.e("获取更新信息失败：${error.detailMsg}")
                if (error.code == 2007 || error.code == 2004) {
                    ToastUtil.show("当前已是最新版本")
                } else {
                    ToastUtil.show(error.message)
                }
            }
        }
    }

    private class NoNewVersionListener : OnNoNewVersionListener {
        override fun onNoNewVersion() {
            IKLog.i("暂无新版本， scene = launcher")
        }
    }

    private class DeleteCachedApkTask(private val application: Application) : Runnable {
        override fun run() {
            // Builds the path <xupdate cache dir>/<version name without -dev>, e.g.
            // .../xupdate/3.4.1, the folder named after the installed version; a failure is
            // logged, not rethrown.
            val apkPath = UpdateUtils.getCacheDir(application, "xupdate") + File.separator + AppUpdateUtils.getVersionName(
                application
            )
            try {
                AppUpdateUtils.deleteRecursively(apkPath)
            } catch (e: Exception) {
                IKLog.e(e, "删除缓存apk文件失败")
            }
        }
    }

    /**
     * 校验新版本请求参数
     */
    @HttpRequestParam(
        builder = InkeDefaultURLBuilder::class,
        urlKey = "App/api/public/check_version"
    )
    /**
     * The annotation ties this parameter object to the check_version URL key and
     * InkeDefaultURLBuilder; UpdateCheckCallback fills scene from the request params.
     */
    class RequestCheckUpdateParam : ParamEntity(){
        var scene: String? = null
    }
}
