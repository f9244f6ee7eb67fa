/*
 * Sends plain text to an app the user picks from the system share chooser. The new-task flag on
 * the chooser intent lets callers pass a context that is not an activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class ShareUtils {

    /**
     * Lets the user pick the app through the system chooser.
     */
    public static void shareText(Context context, String text) {

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
