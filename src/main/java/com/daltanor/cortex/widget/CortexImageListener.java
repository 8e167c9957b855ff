/*
 * Callback for image loading, with success and error hooks. The nested adapter implements both as
 * no-ops, so a caller can override only the one it needs.
 */
package com.daltanor.cortex.widget;

public interface CortexImageListener extends ImageLoadListener {

    public static class CortexImageListenerAdapter implements CortexImageListener {
        @Override
        public void onError(Throwable error) {
        }

        @Override
        public void onSuccess() {
        }
    }

    void onError(Throwable error);

    void onSuccess();
}
