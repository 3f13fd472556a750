// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the push servers can't be
// reached here. Whoever delivers a message (a test, or a host) calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
