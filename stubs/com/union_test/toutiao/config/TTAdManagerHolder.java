// Stand-in for Pangle's ad SDK (no registry serves it): holds the one ad manager of the process.
package com.union_test.toutiao.config;

import com.bytedance.sdk.openadsdk.TTAdManager;

public final class TTAdManagerHolder {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdManagerHolder() {
    }

    public static TTAdManager get() {
        return MANAGER;
    }
}
