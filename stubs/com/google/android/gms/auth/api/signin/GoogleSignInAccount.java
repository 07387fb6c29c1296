// Stands in for play-services-auth's GoogleSignInAccount: the account chosen on the sign-in screen.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    /**
     * This returns the account name chosen on the sign-in screen, whereas Google's getId returns
     * the account's unique ID.
     */
    public String getId() {
        return id;
    }
}
