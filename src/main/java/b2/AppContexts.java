/*
 * Returns the application context obtained from any given context.
 */
package b2;

import android.content.Context;

public final class AppContexts {
    public static Context applicationContext(Context context) {
        return context.getApplicationContext();
    }
}
