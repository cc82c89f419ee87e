// Stand-in for vivo's ad SDK (no registry serves it): init succeeds for an app id, fails for an empty one.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId, VInitCallback callback) {
        AdStandIn.post(() -> {
            if (appId == null || appId.isEmpty()) {
                callback.failed(new VivoAdError(402111, "app id is empty"));
            } else {
                callback.suceess();
            }
        });
    }
}
