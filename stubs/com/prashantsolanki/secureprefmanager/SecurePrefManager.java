// Stand-in for the secure-pref-manager library, which no registry here serves: the builder calls
// that the app makes, kept in one private SharedPreferences file (without the library's encryption).
package com.prashantsolanki.secureprefmanager;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePrefManager {
    private static final String FILE = "secure_pref_manager";

    private final SharedPreferences prefs;

    private SecurePrefManager(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SecurePrefManager with(Context context) {
        return new SecurePrefManager(context.getApplicationContext());
    }

    public Setter set(String key) {
        return new Setter(key);
    }

    public Getter get(String key) {
        return new Getter(key);
    }

    public final class Setter {
        private final String key;
        private Object value;

        private Setter(String key) {
            this.key = key;
        }

        public Setter value(Object value) {
            this.value = value;
            return this;
        }

        public void go() {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) editor.remove(key);
            else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else editor.putString(key, value.toString());
            editor.apply();
        }
    }

    public final class Getter {
        private final String key;

        private Getter(String key) {
            this.key = key;
        }

        public <T> Value<T> defaultValue(T defaultValue) {
            return new Value<>(key, defaultValue);
        }
    }

    public final class Value<T> {
        private final String key;
        private final T defaultValue;

        private Value(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /** The stored value, or the default when none is stored under the key. */
        @SuppressWarnings("unchecked")
        public T go() {
            Object stored = prefs.getAll().get(key);
            return stored != null ? (T) stored : defaultValue;
        }
    }
}
