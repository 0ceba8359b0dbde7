/*
 * Keeps one shared list of home tags. saveTags replaces its contents, getTags hands out a copy so
 * callers cannot change the stored list, and getTagName reads a tag by tab index.
 */
package com.quavatro.cyvozo.business.main.home.model;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;

import java.util.ArrayList;

/** Keeps the home tags once loaded (in tab order) and the selected tag page. */
public class HomeTagManager {

    private static final HomeTagManager INSTANCE = new HomeTagManager();

    private final ArrayList<HomeRecommendTagModel> tags = new ArrayList<>();
    private int currentPosition;

    public static HomeTagManager getInstance() {
        return INSTANCE;
    }

    public boolean hasTags() {
        return !tags.isEmpty();
    }

    public ArrayList<HomeRecommendTagModel> getTags() {
        return new ArrayList<>(tags);
    }

    public void saveTags(ArrayList<HomeRecommendTagModel> newTags) {
        // Clearing first makes each save replace the stored tags rather than append to them.
        tags.clear();
        tags.addAll(newTags);
    }

    public String getTagName(int position) {
        // Out-of-range positions give an empty string: with three tags, position 3 or -1 returns
        // "".
        return position >= 0 && position < tags.size() ? tags.get(position).tag_name : "";
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }
}
