// Stand-in for vivo's ad SDK (no registry serves it): keeps the application context it is given.
package com.vivo.ic;

import android.content.Context;

public class BaseLib {
    private static Context context;

    public static void init(Context c, String name) {
        context = c.getApplicationContext();
    }
}
