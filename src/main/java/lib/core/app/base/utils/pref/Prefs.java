/*
 * BooleanPref holds only the key and default and caches no value. Each get reads PrefsManager
 * again. Each set writes with apply, so a value set elsewhere under the same key shows up on the
 * next get.
 */
package lib.core.app.base.utils.pref;

import app.prefs.PrefsManager;

/**
 * One preference value at a time, over PrefsManager.
 */
public class Prefs {

    public static BooleanPref getBoolean(String key, boolean def) {
        return new BooleanPref(key, def);
    }

    public static class BooleanPref {
        private final String key;
        private final boolean def;

        BooleanPref(String key, boolean def) {
            this.key = key;
            this.def = def;
        }

        public boolean get() {
            return PrefsManager.getInstance().getBoolean(key, def);
        }

        public void set(boolean value) {
            PrefsManager.getInstance().putBoolean(key, value).apply();
        }
    }
}
