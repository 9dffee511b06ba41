// Stand-in for Google Sign-In's account (see GoogleSignIn): the id, given name and email that the
// account picker answered with.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String givenName;
    private final String email;

    GoogleSignInAccount(String id, String givenName, String email) {
        this.id = id;
        this.givenName = givenName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getEmail() {
        return email;
    }
}
