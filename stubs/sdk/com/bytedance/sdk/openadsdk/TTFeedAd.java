// Stand-in for the ByteDance (Pangle) ad SDK (com.bytedance.sdk.openadsdk): a feed ad; never handed out here.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
