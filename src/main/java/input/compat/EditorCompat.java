/*
 * Fills an EditorInfo with the text around the selection so an input method can read it. On API 30
 * and up the platform setter is used. Below that, setSurroundingTextWithOffset turns the selection
 * into positions within the given text, stores nothing for password fields or out-of-range
 * selections, stores short text whole, and hands longer text to trimSurroundingText, which cuts a
 * window of at most 2048 chars. putSurroundingText is the only writer of the extras keys.
 */
package input.compat;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import util.pool.Preconditions;

public abstract class EditorCompat {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    // Mode 0 checks a leading cut (low surrogate), mode 1 a trailing cut (high surrogate).
    public static boolean isSurrogateAt(CharSequence charSequence, int i, int mode) {
        switch (mode) {
            case 0:
                return Character.isLowSurrogate(charSequence.charAt(i));
            case 1:
                return Character.isHighSurrogate(charSequence.charAt(i));
            default:
                return false;
        }
    }

    public static boolean isPasswordInputType(int inputType) {
        // The mask keeps the input type's class and variation bits, which are compared with three
        // password combinations.
        switch (inputType & 4095) {
            case 129:
            case 225:
            case 18:
                return true;
            default:
                return false;
        }
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] strArr) {
        editorInfo.contentMimeTypes = strArr;
    }

    public static void setSurroundingTextWithOffset(EditorInfo editorInfo, CharSequence charSequence, int i) {
        Preconditions.checkNotNull(charSequence);
        if(Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setSurroundingSubText(editorInfo, charSequence, i);
            return;
        }

        int i2 = editorInfo.initialSelStart;
        int i3 = editorInfo.initialSelEnd;
        int i4;
        // i is the offset of charSequence within the editor's text; e.g. selection 120..110 with
        // offset 100 gives i5 10 and i4 20, so start and end come out ordered even for a reversed
        // selection.
        int i5 = i2 > i3 ? i3 - i : i2 - i;
        if (i2 > i3) {
            i4 = i2 - i;
        } else {
            i4 = i3 - i;
        }
        int length = charSequence.length();

        // A negative offset, or a selection not inside charSequence, stores null text with a 0..0
        // selection.
        if (i < 0 || i5 < 0 || i4 > length) {
            putSurroundingText(editorInfo, null, 0, 0);
        } else if (isPasswordInputType(editorInfo.inputType)) {
            putSurroundingText(editorInfo, null, 0, 0);
        } else if (length <= 2048) {
            putSurroundingText(editorInfo, charSequence, i5, i4);
        } else {
            trimSurroundingText(editorInfo, charSequence, i5, i4);
        }
    }

    public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        if(Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setSurroundingSubText(editorInfo, charSequence, 0);
        } else {
            setSurroundingTextWithOffset(editorInfo, charSequence, 0);
        }
    }

    public static void putSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        // A fresh EditorInfo may have no extras, so a Bundle is created before the three values go
        // in.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder spannableStringBuilder2;
        if(charSequence == null) {
            spannableStringBuilder2 = null;
        } else {
            spannableStringBuilder2 = new SpannableStringBuilder(charSequence);
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder2);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    // Keeps at most 2048 chars around the selection; a selection over 1024 chars is dropped.
    public static void trimSurroundingText(
            EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        int i3 = i2 - i;
        int trimmedLength;
        if (i3 > 1024) {
            trimmedLength = 0;
        } else {
            trimmedLength = i3;
        }
        int length2 = charSequence.length() - i2;
        int i4 = 2048 - trimmedLength;
        // Up to 80% of the remaining budget goes before the selection and the rest after; e.g.
        // length 5000, selection 3000..3010: budget 2038, before capped at 1630, after 408, then
        // min3 takes back any unused after-space, giving 1370..3418 with the selection at
        // 1630..1640.
        int min2 = Math.min(length2, i4 - Math.min(i, (int) (i4 * 0.8d)));
        int min3 = Math.min(i, i4 - min2);
        int i5 = i - min3;
        // Moving the start past a low surrogate and dropping a trailing high surrogate keep a
        // surrogate pair from being split at either edge.
        if (isSurrogateAt(charSequence, i5, 0)) {
            i5++;
            min3--;
        }
        if (isSurrogateAt(charSequence, (i2 + min2) - 1, 1)) {
            min2--;
        }
        int totalLength = min3 + trimmedLength + min2;
        CharSequence spannableStringBuilder;
        // When the selection was dropped, the text before and after it is joined, and head and end
        // both land at min3, a cursor at the join.
        if (trimmedLength != i3) {
            spannableStringBuilder = TextUtils.concat(charSequence.subSequence(i5, i5 + min3), charSequence.subSequence(i2, i2 + min2));
        } else {
            spannableStringBuilder = charSequence.subSequence(i5, totalLength + i5);
        }
        putSurroundingText(editorInfo, spannableStringBuilder, min3, trimmedLength + min3);
    }

    public static abstract class Api30Impl {
        /**
         * Holds the API 30 call; both callers reach it only after checking SDK_INT.
         */
        public static void setSurroundingSubText(
                EditorInfo editorInfo, CharSequence charSequence, int i) {
            editorInfo.setInitialSurroundingSubText(charSequence, i);
        }
    }
}
