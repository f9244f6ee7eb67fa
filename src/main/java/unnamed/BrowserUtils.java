/*
 * Opens a link in whichever app handles viewing it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {

    /**
     * Starts a new task, so any context will do, the application's included.
     */
    public static void openUrl(Context context, String url) {

        // When no app can handle the link, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
