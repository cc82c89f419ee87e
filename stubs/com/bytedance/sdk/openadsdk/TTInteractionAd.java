// Stand-in for Pangle's ad SDK (no registry serves it): interaction ad type, only held in fields.
package com.bytedance.sdk.openadsdk;

public interface TTInteractionAd {
}
