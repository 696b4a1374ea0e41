// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseError.
package com.google.firebase.database;

public class DatabaseError {
    public static final int USER_CODE_EXCEPTION = -11;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        // The message is only the exception's own message, while Firebase uses its own wording
        // with stack-trace details.
        return new DatabaseError(USER_CODE_EXCEPTION, String.valueOf(e.getMessage()));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
