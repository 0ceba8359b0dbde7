/*
 * Shares one pending editor across put calls, so several puts are written together by a single
 * apply. Reads go straight to the "cyvozo" preferences and do not see values that were put but not
 * yet applied.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import lib.app.common.env.context.GlobalContext;

/**
 * The app's preferences; puts are kept until apply().
 */
public class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();
    private SharedPreferences.Editor editor;

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GlobalContext.getContext().getSharedPreferences("cyvozo", Context.MODE_PRIVATE);
    }

    /**
     * Created on the first put and kept until apply clears it, so the next put starts a new batch;
     * synchronized so concurrent puts share one editor.
     */
    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs().edit();
        }
        return editor;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public PrefsManager putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public PrefsManager putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    /**
     * Does nothing when no put happened since the last apply; SharedPreferences.Editor.apply
     * writes asynchronously.
     */
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
