// Stand-in for the ByteDance (Pangle) ad SDK (com.bytedance.sdk.openadsdk): an ad's picture; never handed out here.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

    boolean isValid();

    String getImageUrl();
}
