// Stand-in for Firebase Cloud Messaging's service side (firebase-messaging), not the real
// library: a plain android.app.Service. Nothing is pushed; the host (a try or a test) delivers a
// message by calling onMessageReceived, and a new token by calling onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    /**
     * Binding always yields null in this stub, while the real service returns its own binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
