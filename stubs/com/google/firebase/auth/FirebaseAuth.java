// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: phone sign-in against the
// codes that PhoneAuthProvider "sent"; no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** One uid per phone number, kept for the process, as an account would be. */
    private static final Map<String, String> UIDS = new HashMap<>();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Succeeds only when the code is the one sent under the credential's verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = PhoneAuthProvider.sent(credential.verificationId);
        if (sent == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                    "The verification ID used to create the phone auth credential is invalid."));
        }
        if (!sent[1].equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        String uid;
        synchronized (UIDS) {
            uid = UIDS.computeIfAbsent(sent[0], n -> UUID.randomUUID().toString().replace("-", ""));
        }
        FirebaseUser user = new FirebaseUser(uid, sent[0]);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
