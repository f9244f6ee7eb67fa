package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableUtils {

    /**
     * The theme is applied from API 21, where Resources first takes one.
     */
    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return resources.getDrawable(id, theme);
        return resources.getDrawable(id);
    }

}
