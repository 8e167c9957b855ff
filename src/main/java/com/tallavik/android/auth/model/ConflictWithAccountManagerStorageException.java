package com.tallavik.android.auth.model;

/**
 * The device account storage refused the account, usually because another app owns the account
 * type (its authenticator is installed with a different signature).
 */
public class ConflictWithAccountManagerStorageException extends Exception {
    public ConflictWithAccountManagerStorageException() {
        super("The account storage is owned by another app");
    }

    public ConflictWithAccountManagerStorageException(Throwable cause) {
        super("The account storage is owned by another app", cause);
    }
}
