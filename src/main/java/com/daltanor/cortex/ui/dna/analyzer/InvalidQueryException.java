/*
 * A checked exception that requires a message and keeps it both as the exception message and in
 * msg for getMsg.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidQueryException extends Exception {
    private final String msg;

    public InvalidQueryException(String msg) {
        super(msg);
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }
}
