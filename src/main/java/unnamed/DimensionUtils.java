/*
 * Converts density-independent pixels to physical pixels using the screen's density factor.
 */
package unnamed;

import android.content.Context;

public class DimensionUtils {

    /**
     * Rounded to the nearest pixel: 40 dp at density 2.625 gives 105 px.
     */
    public static int dpToPx(Context context, int dp) {

        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
