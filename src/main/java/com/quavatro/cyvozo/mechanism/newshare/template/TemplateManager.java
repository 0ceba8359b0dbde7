/*
 * Keeps the latest share template from the server in one lazily created instance. load sends a
 * GET, and only an answer that succeeds with a model replaces the whole model. Until then, or
 * after a failed answer, the getters read the empty model made at construction. The getters read
 * whatever model is current when they are called, so a read before the response arrives sees empty
 * values.
 */
package com.quavatro.cyvozo.mechanism.newshare.template;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.newshare.entity.MarksModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.mechanism.newshare.entity.TipsModel;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;

import lib.main.core.network.url.UrlRoute;

/**
 * The server's share template (title block, platform marks, tips); loaded when a room is entered.
 */
public class TemplateManager {
    private static TemplateManager instance;
    private TemplateModel template = new TemplateModel();

    public static synchronized TemplateManager getInstance() {
        if (instance == null) {
            instance = new TemplateManager();
        }
        return instance;
    }

    public void load() {
        HttpSender.get(new TemplateParam(), TemplateModel.class).subscribe(response -> {
            if (response.success && response.getModel() != null) {
                template = response.getModel();
            }
        });
    }

    public ShareTitleBlockModel getTitleBlock() {
        return template.titleBlock;
    }

    /**
     * Like getTitleBlock, this may return null, both before a load succeeds and when the server
     * leaves marks out. Unlike getTips, no empty list is put in its place.
     */
    public ArrayList<MarksModel> getMarks() {
        return template.marks;
    }

    public ArrayList<TipsModel> getTips() {
        return template.tips == null ? new ArrayList<>() : template.tips;
    }

    @UrlRoute.Path(urlKey = "App/api/share/template", builder = InkeDefaultURLBuilder.class)
    public static class TemplateParam extends ParamEntity {
    }

    public static class TemplateModel extends BaseModel {
        @SerializedName("title_block")
        public ShareTitleBlockModel titleBlock;
        public ArrayList<MarksModel> marks;
        public ArrayList<TipsModel> tips;
    }
}
