// Stand-in for Firebase Cloud Messaging's token and topics (firebase-messaging), not the real
// service: the token is made once per install (here: per process) and topics are only recorded.
// Nothing is pushed; messages reach the app by calling its FirebaseMessagingService.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * The task is already complete here; the real library's getToken task completes only after a
     * backend call.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Any topic string is stored as given, while the real library fails on names outside its
        // allowed pattern.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
