/*
 * Supplies two values for TaggStar events through the shared INSTANCE: the running app's package
 * name, and the default locale as a language tag.
 */
package com.jd.vallario.ui.taggstar;

import app.AppContext;

import java.util.Locale;

/**
 * What TaggStar events say about the app: its id and the shopper's locale.
 */
public final class TaggStarUiUtil {
    public static final TaggStarUiUtil INSTANCE = new TaggStarUiUtil();

    private TaggStarUiUtil() {}

    /** The app's application id. */
    public String getAppId() {
        return AppContext.get().getPackageName();
    }

    /** The locale as a language tag, e.g. "en-GB". */
    public String getLocale() {
        return Locale.getDefault().toLanguageTag();
    }
}
