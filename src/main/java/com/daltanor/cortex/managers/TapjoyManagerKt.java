/*
 * Disposes an RxJava Disposable only when it is not already disposed; a null argument throws.
 */
package com.daltanor.cortex.managers;

import io.reactivex.disposables.Disposable;

public final class TapjoyManagerKt {
    static final void disposeIfNotDisposed(Disposable disposable) {
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
