// Stand-in for Google Sign-In (play-services-auth), not the real service: no account picker, no
// network. Whoever plays the account picker answers the sign-in Intent with the account in its
// extras ("id", "givenName", "email"); that account is remembered until signOut().
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The sign-in status code of a cancelled picker. */
    public static final int SIGN_IN_CANCELLED = 12501;
    static Context context;

    private GoogleSignIn() {}

    static SharedPreferences store() {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        GoogleSignIn.context = context.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        GoogleSignIn.context = context.getApplicationContext();
        SharedPreferences store = store();
        String id = store.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, store.getString("givenName", null), store.getString("email", null));
    }

    /** The picker's answer: no data or no account id means it was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("givenName"), data.getStringExtra("email"));
        // Unless getClient or getLastSignedInAccount ran first, the account is returned but not
        // remembered, so getLastSignedInAccount later gives null, unlike the real library.
        if (context != null) {
            store().edit().putString("id", account.getId()).putString("givenName", account.getGivenName())
                    .putString("email", account.getEmail()).apply();
        }
        return Tasks.forResult(account);
    }
}
