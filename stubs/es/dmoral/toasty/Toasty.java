/*
 * Replacement for the Toasty library, which no registry here serves: the two calls the app makes,
 * each a plain android.widget.Toast with the message, for the caller to show.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        // Returns a plain Toast, unlike Toasty, whose error toast has a red background and an
        // error icon.
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        // A plain Toast again, where Toasty's success toast is green with a check icon.
        return Toast.makeText(context, message, duration);
    }
}
