/*
 * Builds one styled CharSequence for the subtitle display: the source text, a newline, then the
 * translation. Both parts get one color and pixel size chosen by whether the text is OCR output or
 * the source subtitle, and the newline carries a line-height span that adds resource-defined
 * spacing below the source line.
 */
package com.lorlania.inmolife.module_gosdevice.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;

import com.lorlania.inmolife.module_gosdevice.GosApplication;

import oc.ColorRes;
import oc.DimenRes;

public class TextSpanHelper {
    public static final TextSpanHelper instance = new TextSpanHelper();

    public static TextSpanHelper getInstance() {
        return instance;
    }

    public long lastUpdate = 0;

    /**
     * Line-height hook for the separator newline: adds the lineSpacingExtra pixels to the line's
     * descent, widening the gap under the source text; e.g. descent 10 with 8 extra becomes 18.
     * The other parameters are unused.
     */
    public static void applyLineHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int extraSpacing = GosApplication.Companion.getInstance().getResources().getDimensionPixelSize(DimenRes.lineSpacingExtra);
        fm.descent += extraSpacing;
    }

    /**
     * Pixel sizes from resources: the monocular size or the default one.
     */
    public float getTextSize(boolean monocular) {
        if (monocular) {
            return GosApplication.Companion.getInstance().getResources().getDimension(DimenRes.textSizeMonocular);
        } else {
            return GosApplication.Companion.getInstance().getResources().getDimension(DimenRes.textSizeDefault);
        }
    }

    public CharSequence buildStyledText(String text, String translateResult, boolean isSourceSubtitle,boolean isOCR) {
        SpannableString spannableString = new SpannableString(text);
        SpannableString spannableString2 = new SpannableString(translateResult);
        SpannableString spannableString3 = new SpannableString("\n");

        int color;
        float textSize;
        // OCR: white, default size. Source subtitle: white, monocular size. Otherwise the
        // translation color, default size. Both parts always get the same style.
        if(isOCR){
            textSize = getTextSize(false);
            color = Color.WHITE;
        }else {
            if (isSourceSubtitle) {
                color = Color.WHITE;
                textSize = getTextSize(true);
            } else {
                color = GosApplication.Companion.getInstance().getColor(ColorRes.translationTextColor);
                textSize = getTextSize(false);
            }
        }

        // AbsoluteSizeSpan with dip false takes pixels, so the size is truncated, e.g. 23.6
        // becomes 23.
        int textSize1 = (int) textSize;

        // Set color
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(color), 0, translateResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set size
        spannableString.setSpan(new AbsoluteSizeSpan(textSize1,false), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(textSize1,false), 0, translateResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set line height for newline
        spannableString3.setSpan(new LineHeightSpan() {

            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                applyLineHeight(text, start, end, spanstartv, v, fm);
            }
        }, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // concat keeps each part's spans. The separator newline carries the line-height span.
        return TextUtils.concat(spannableString, spannableString3, spannableString2);
    }
}
