/*
 * Typed access to a private preferences file that stores the account name, version name, streaming
 * URL, streaming room id and a login flag. Reads go through the field methods on MySharePref.
 * Writes go through the editor from edit(). The editor and the reader must use the same key
 * strings to reach the same stored values.
 */
package cn.oblatix.walkinggem.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * sharePreference模板
 */
public final class MySharePref extends SharedPreferencesHelper {
    /**
     * The file name depends on the runtime class of the passed Context, so two different Context
     * classes open two separate preference files.
     */
    public MySharePref(Context context) {
        super(context.getSharedPreferences(getLocalClassName(context) + "_MySharePref",
                Context.MODE_PRIVATE));
    }

    public MySharePrefEditor_ edit() {
        return new MySharePrefEditor_(getSharedPreferences());
    }

    /**
     * Removes the package prefix from the context's class name. With package
     * "cn.oblatix.walkinggem" and class "cn.oblatix.walkinggem.main.MainActivity" it returns
     * "main.MainActivity". A class outside the package, one named exactly like it, or one such as
     * "cn.oblatix.walkinggemX" (no dot after the prefix) keeps its full name.
     */
    private static String getLocalClassName(Context context) {
        String pkgName = context.getPackageName();
        String clsName = context.getClass().getName();
        int packageLen = pkgName.length();
        if (!clsName.startsWith(pkgName) || clsName.length() <= packageLen
                || clsName.charAt(packageLen) != '.') {
            return clsName;
        }
        return clsName.substring(packageLen + 1);
    }


    /**
     * Missing string keys read as ""; the login flag below reads as false when it has never been
     * stored.
     */
    public StringPrefField accountName() {
        return stringField("accountName", "");
    }

    public StringPrefField versionName() {
        return stringField("versionName", "");
    }

    public StringPrefField streamingUrl() {
        return stringField("streamingUrl", "");
    }

    public StringPrefField streamingRoomId() {
        return stringField("streamingRoomId", "");
    }

    public BooleanPrefField isLoginIn() {
        return booleanField("isLoginIn", false);
    }



    /**
     * The editor returns itself from each field setter so writes can be chained; its key strings
     * mirror the reader's.
     */
    public static final class MySharePrefEditor_ extends EditorHelper<MySharePrefEditor_> {

        MySharePrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<MySharePrefEditor_> accountName() {
            return stringField("accountName");
        }

        public StringPrefEditorField<MySharePrefEditor_> versionName() {
            return stringField("versionName");
        }

        public StringPrefEditorField<MySharePrefEditor_> streamingUrl() {
            return stringField("streamingUrl");
        }

        public StringPrefEditorField<MySharePrefEditor_> streamingRoomId() {
            return stringField("streamingRoomId");
        }

        public BooleanPrefEditorField<MySharePrefEditor_> isLoginIn() {
            return booleanField("isLoginIn");
        }

    }
}
