// Stand-in for Pangle's ad SDK (no registry serves it): how a load is requested.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
