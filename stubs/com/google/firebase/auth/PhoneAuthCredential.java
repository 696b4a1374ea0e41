// Stand-in for Firebase Auth's com.google.firebase.auth.PhoneAuthCredential (Parcelable, as there).
package com.google.firebase.auth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Does not extend AuthCredential, as Firebase Auth's class does; only the verification id and code
 * are kept.
 */
public class PhoneAuthCredential implements Parcelable {
    public static final Creator<PhoneAuthCredential> CREATOR = new Creator<PhoneAuthCredential>() {
        @Override
        public PhoneAuthCredential createFromParcel(Parcel source) {
            return new PhoneAuthCredential(source.readString(), source.readString());
        }

        @Override
        public PhoneAuthCredential[] newArray(int size) {
            return new PhoneAuthCredential[size];
        }
    };

    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(verificationId);
        dest.writeString(smsCode);
    }
}
