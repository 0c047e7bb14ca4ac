/*
 * Styles chosen substrings of a text with colour and absolute size spans, and converts dp values
 * to whole pixels using the screen density.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class SpannableTextFormatUtils {
    public static SpannableStringBuilder getTextFormat(String content, List<String> list, List<Integer> colors) {
        return getTextFormat(content, list, colors, null);
    }

    /**
     * The lists are index-aligned, so entry i of colors and sizes styles list.get(i), and a
     * non-null colors or sizes must have at least list.size() entries or get(i) throws. Only the
     * first occurrence of each substring is styled, because indexOf searches from the start.
     * Example: content "72.5 kg", list ["kg"], sizes [12] gives a 12dp span over indexes 5 to 7.
     */
    public static SpannableStringBuilder getTextFormat(String content, @NonNull List<String> list,
                                                       @Nullable List<Integer> colors,
                                                       @Nullable List<Integer> sizes) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        for (int i = 0; i < list.size(); i++) {
            String oneContent = list.get(i);
            Integer oneColor = colors != null ? colors.get(i) : null;
            // -1 means no size span, so a requested size of exactly -1 is treated the same as no
            // size.
            int oneSize = sizes != null ? sizes.get(i) : -1;

            // A substring that is absent gives -1 and is skipped without error.
            int startIndex = content.indexOf(oneContent);
            if (startIndex >= 0) {
                if (oneColor != null) {
                    ssb.setSpan(new ForegroundColorSpan(oneColor),
                            startIndex, startIndex + oneContent.length(), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (oneSize != -1) {
                    // The true flag makes the size count in dip rather than raw pixels.
                    ssb.setSpan(new AbsoluteSizeSpan(oneSize, true),
                            startIndex, startIndex + oneContent.length(), Spannable
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ssb;
    }

    public static int dp2px(Context context, float dpVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5, where plain truncation would give 4.
        return (int) (dpVal * scale + 0.5f);
    }

}
