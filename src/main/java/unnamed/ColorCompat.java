package unnamed;

import android.content.Context;
import android.os.Build;

public class ColorCompat {

    /**
     * From API 23 the context's theme is applied; before that the resource's plain colour.
     */
    public static int getColor(Context context, int colorId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return context.getColor(colorId);
        return context.getResources().getColor(colorId);
    }

}
