// Stand-in for Google Sign-In's client (see GoogleSignIn): the sign-in Intent is for the account
// picker, signing out forgets the remembered account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {}

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        // Forgets at once; the real sign-out Task completes later.
        GoogleSignIn.store().edit().clear().apply();
        return Tasks.forResult(null);
    }
}
