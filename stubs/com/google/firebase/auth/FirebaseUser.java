// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser.
package com.google.firebase.auth;

/**
 * A concrete class holding only a uid and a phone number, whereas Firebase Auth's FirebaseUser is
 * abstract.
 */
public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
