/*
 * Maps a language name to a Locale and applies it in two ways. It changes the given context's
 * Resources in place and also returns a new context built from the same configuration. getLocale
 * falls back to the system's first locale for null or unknown names.
 */
package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.raltazo.iweight.utils.StringConstant;

import java.util.Locale;

/**
 * 切换应用语言
 */
public class LocalReceiver {

    /**
     * Applies the language named by one of StringConstant's LANGUAGE_* values to the context's
     * resources; "auto" (or an unknown name) gives the system's locale.
     */
    public static Context setDefaultLanguage(Context context, String language) {
        Locale locale = getLocale(language);
        Resources resources = context.getResources();
        // Copying the current configuration means only the locale changes, while settings such as
        // density and orientation stay.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // A one-element LocaleList makes the chosen locale the only one offered; LocaleList and
        // getLocales need API 24.
        config.setLocales(new LocaleList(locale));
        // This updates the passed context's existing Resources at once, so strings read through it
        // switch too.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    /**
     * The fallback reads Resources.getSystem rather than the app's resources, which
     * setDefaultLanguage may already have changed.
     */
    public static Locale getLocale(String language) {
        if (language == null) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        // A string switch compares with equals, and its labels must be compile-time constants.
        // Example: LANGUAGE_zh_hk gives Locale.TRADITIONAL_CHINESE.
        switch (language) {
            case StringConstant.LANGUAGE_english: return Locale.ENGLISH;
            case StringConstant.LANGUAGE_zh: return Locale.SIMPLIFIED_CHINESE;
            case StringConstant.LANGUAGE_zh_hk: return Locale.TRADITIONAL_CHINESE;
            // Languages without a Locale constant are built from their language code alone, with
            // no country.
            case StringConstant.LANGUAGE_spanish: return new Locale("es");
            case StringConstant.LANGUAGE_french: return Locale.FRENCH;
            case StringConstant.LANGUAGE_italian: return Locale.ITALIAN;
            case StringConstant.LANGUAGE_german: return Locale.GERMAN;
            case StringConstant.LANGUAGE_vietnamese: return new Locale("vi");
            case StringConstant.LANGUAGE_korean: return Locale.KOREAN;
            case StringConstant.LANGUAGE_japanese: return Locale.JAPANESE;
            case StringConstant.LANGUAGE_russian: return new Locale("ru");
            case StringConstant.LANGUAGE_portuguese: return new Locale("pt");
            case StringConstant.LANGUAGE_czech: return new Locale("cs");
            case StringConstant.LANGUAGE_polish: return new Locale("pl");
            case StringConstant.LANGUAGE_magyar: return new Locale("hu");
            case StringConstant.LANGUAGE_slovencina: return new Locale("sk");
            case StringConstant.LANGUAGE_ar: return new Locale("ar");
            case StringConstant.LANGUAGE_Thailand: return new Locale("th");
            case StringConstant.LANGUAGE_nederlands: return new Locale("nl");
            default: return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }
}
