package com.dortazo.app;

import android.content.ContentResolver;
import android.content.UriPermission;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host lacks: Robolectric has no UriGrantsManager, so ContentResolver.getOutgoingPersistedUriPermissions
 * (asked by the Baidu stat SDK's background thread) throws. This answers it as a device that granted none does.
 * Registered for every test in robolectric.properties.
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {

    @Implementation
    protected List<UriPermission> getOutgoingPersistedUriPermissions() {
        return new ArrayList<>();
    }
}
