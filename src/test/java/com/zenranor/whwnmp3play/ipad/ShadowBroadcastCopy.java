package com.zenranor.whwnmp3play.ipad;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Android parcels a broadcast's intent when it is sent; Robolectric keeps the object, so copy it. */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowBroadcastCopy extends ShadowContextImpl {
    @Override
    @Implementation
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(new Intent(intent));
    }
}
