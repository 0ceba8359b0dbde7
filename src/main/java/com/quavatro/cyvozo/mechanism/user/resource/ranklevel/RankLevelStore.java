/*
 * Keeps rank level models in memory, keyed by level, backed by a persisted list and a versioned
 * server request. getLevel and refresh call loadResources, which sends the cached list's version;
 * resourceCallback hands a non-empty answer to updateResources, which keeps the cached list when
 * versions match or writes the new one, and cacheLevels then copies the chosen list into levelMap.
 * An empty answer means reusing the cached list. All access to levelMap goes through lock.
 */
package com.quavatro.cyvozo.mechanism.user.resource.ranklevel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import shared.live.app.base.utils.collection.CollectionUtil;
import shared.live.app.framework.rx.ObservableFactory;
import shared.live.app.framework.rx.SchedulerProvider;
import shared.live.app.framework.storage.StorageProvider;
import shared.live.app.logging.Logger;
import shared.live.app.mechanism.http.HttpRequests;
import shared.live.app.mechanism.storage.cache.ModelCache;
import shared.live.app.network.annotation.url.RequestUrl;
import shared.live.app.network.http.ResponseCallback;
import shared.live.app.network.http.response.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class RankLevelStore {
    public final Object lock = new Object();
    // Entries are only put, never removed here, so a level missing from a newer list keeps its
    // older model, and a repeated level overwrites the other entry.
    public final Map<Integer, RankLevelModel> levelMap = new HashMap<>();
    public final ModelCache<RankLevelListModel> resourceCache = new ModelCache<>(StorageProvider.get(), RankLevelListModel.class);
    public final ResponseCallback<ResponseResult<RankLevelListModel>> resourceCallback = new ResponseCallback<ResponseResult<RankLevelListModel>>() {
        @Override
        public void onSuccess(ResponseResult<RankLevelListModel> response) {
            RankLevelListModel result;
            // A null response, a failed status or a null result is dropped without touching the
            // map or the cache.
            if (response == null || !response.isSuccess() || (result = response.getResult()) == null) {
                return;
            }
            // An empty server list means the local cache is still current
            if (CollectionUtil.isEmpty(result.resources)) {
                RankLevelListModel cached = RankLevelStore.this.resourceCache.read();
                if (cached != null) {
                    RankLevelStore.this.cacheLevels(cached);
                    return;
                }
                return;
            }
            RankLevelStore.this.updateResources(result);
        }

        @Override
        public void onFail(int code, String message) {
        }
    };

    public static class RankLevelListModel extends BaseModel {
        public static final long serialVersionUID = 1;
        public ArrayList<RankLevelModel> resources;
        public int version;
    }

    public final void cacheLevels(RankLevelListModel rankLevelListModel) {
        // A null list or an empty one leaves levelMap as it is.
        if (rankLevelListModel != null && !CollectionUtil.isEmpty(rankLevelListModel.resources)) {
            ObservableFactory.fromIterable(rankLevelListModel.resources).a(SchedulerProvider.scheduler()).b(new Action1<RankLevelModel>() {
                @Override
                public void call(RankLevelModel rankLevelModel) {
                    synchronized (RankLevelStore.this.lock) {
                        RankLevelStore.this.levelMap.put(rankLevelModel.level, rankLevelModel);
                    }
                }
            });
        }
    }

    @Nullable
    public RankLevelModel getLevel(int level) {
        boolean isEmpty;
        Map<Integer, RankLevelModel> map = this.levelMap;
        // The emptiness check and the lookup are separate locked sections, so the map can be
        // filled between them; an empty map only starts a load, and the lookup returns null for
        // any level the map does not hold yet.
        synchronized (this.lock) {
            isEmpty = map.isEmpty();
        }
        if (isEmpty) {
            loadResources();
        }
        synchronized (this.lock) {
            return map.get(level);
        }
    }

    public final int getLocalVersion(RankLevelListModel rankLevelListModel) {
        // A missing cache counts as version 0, both in the request and in the update log line.
        return rankLevelListModel != null ? rankLevelListModel.version : 0;
    }

    @WorkerThread
    public void refresh() {
        loadResources();
    }

    public final void loadResources() {
        RankLevelListModel cached = this.resourceCache.read();
        requestResources(this.resourceCallback, getLocalVersion(cached));
    }

    @RequestUrl(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/resource/rank")
    public static class RequestRankResourceParam extends ParamEntity {
        public String scale;
        public int ui_version;
        public String version;

        public RequestRankResourceParam() {
        }
    }

    public final void requestResources(ResponseCallback<ResponseResult<RankLevelListModel>> callback, int version) {
        RequestRankResourceParam requestRankResourceParam = new RequestRankResourceParam();
        // Sent as text: a local version 7 goes out as "7", with scale "3" and ui_version 1 fixed.
        requestRankResourceParam.version = String.valueOf(version);
        requestRankResourceParam.scale = String.valueOf(3);
        requestRankResourceParam.ui_version = 1;
        HttpRequests.fetch(requestRankResourceParam, new ResponseResult<>(RankLevelListModel.class), callback, (byte) 0).subscribe();
    }

    public final void updateResources(@NonNull RankLevelListModel rankLevelListModel) {
        if (CollectionUtil.isEmpty(rankLevelListModel.resources)) {
            RankLevelListModel cached = this.resourceCache.read();
            if (cached != null) {
                cacheLevels(cached);
                return;
            }
            return;
        }
        RankLevelListModel cached = this.resourceCache.read();
        Logger.log("update level res,服务端版本号：" + rankLevelListModel.version + "  本地缓存版本号：" + getLocalVersion(cached));
        // Example: server version 5 with cached version 5 reuses the cached list and skips the
        // write; server version 6, or no cache, writes the server list and loads it.
        if (cached != null && rankLevelListModel.version == cached.version) {
            cacheLevels(cached);
            return;
        }
        this.resourceCache.write(rankLevelListModel);
        cacheLevels(rankLevelListModel);
    }
}
