package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

/**
 * 帮助访问主题资源 (drawables)。
 */
public abstract class ThemeResources {

    /**
     * 加载给定的 drawable 资源。
     */
    public static Drawable getDrawable(Context context, int resource) {
        return ResourceManagerInternal.get().getDrawable(context, resource);
    }

    /**
     * 获取给定资源的颜色状态列表。
     */
    public static ColorStateList getColorStateList(Context context, int resource) {
        // The list is returned as ContextCompat gives it, with no fallback.
        ColorStateList list = ContextCompat.getColorStateList(context, resource);

        return list;
    }
}
