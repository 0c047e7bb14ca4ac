/*
 * Lists the supported languages with the current one checked. Tapping a row stores its code under
 * StringConstant.LANGUAGE. The screen closes either way, and sets RESULT_OK only when the choice
 * differs from what was stored.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.util.Arrays;

/**
 * Chooses the app's language; RESULT_OK when it changed.
 */
public class ChangeLanguageActivity extends BaseActivity {
    /**
     * Stored language codes; a row's position in the list equals its index here. Index 0 is
     * automatic selection.
     */
    private static final String[] LANGUAGES = {StringConstant.LANGUAGE_auto, StringConstant.LANGUAGE_english,
            StringConstant.LANGUAGE_zh, StringConstant.LANGUAGE_zh_hk, StringConstant.LANGUAGE_spanish,
            StringConstant.LANGUAGE_french, StringConstant.LANGUAGE_italian, StringConstant.LANGUAGE_german,
            StringConstant.LANGUAGE_vietnamese, StringConstant.LANGUAGE_korean, StringConstant.LANGUAGE_japanese,
            StringConstant.LANGUAGE_russian, StringConstant.LANGUAGE_portuguese, StringConstant.LANGUAGE_czech,
            StringConstant.LANGUAGE_polish, StringConstant.LANGUAGE_magyar, StringConstant.LANGUAGE_slovencina,
            StringConstant.LANGUAGE_ar, StringConstant.LANGUAGE_Thailand, StringConstant.LANGUAGE_nederlands};

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_change_language, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_language);
        // Copied, so the translated label replaces index 0 for display while the stored codes stay
        // as they are.
        String[] names = LANGUAGES.clone();
        names[0] = getString(R.string.auto);
        // With nothing stored, automatic selection is current.
        String current = (String) SPUtils.get(this, StringConstant.LANGUAGE, StringConstant.LANGUAGE_auto);
        ListView listView = findViewById(R.id.lv_language);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The stored code's index checks the matching row, since display rows and codes share
        // positions.
        listView.setItemChecked(Arrays.asList(LANGUAGES).indexOf(current), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the checked language stores nothing and finishes without setting a result,
            // so the caller gets RESULT_CANCELED.
            if (!LANGUAGES[position].equals(current)) {
                SPUtils.put(this, StringConstant.LANGUAGE, LANGUAGES[position]);
                setResult(RESULT_OK);
            }
            finish();
        });
    }
}
