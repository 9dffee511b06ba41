/* Stand-in for a Firebase instance-id internal type (the served artifact lacks these names) that only Manager names: empty, enough to compile. */
package com.google.firebase.iid;

import android.content.SharedPreferences;

public class FirebaseInstanceId {
    public static FirebaseInstanceId j;
    public FirebaseInstanceId c;
    public SharedPreferences a;

    public String f() {
        return "";
    }

    public String a() {
        return "";
    }

    public String b(String identifier, String entity, String scope) {
        return null;
    }
}
