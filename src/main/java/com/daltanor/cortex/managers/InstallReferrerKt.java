/*
 * Reads the Play install referrer as a one-shot RxJava Single. Nothing runs until the Single is
 * subscribed. Each subscription then builds its own InstallReferrerClient and starts a connection.
 * The setup callback either emits the ReferrerDetails or emits an error for each failure code. It
 * then always closes the connection.
 */
package com.daltanor.cortex.managers;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class InstallReferrerKt {
    public static final Single<ReferrerDetails> getReferrerDetails(final Context context) {
        // A null context fails here with an exception before any Single is created.
        Intrinsics.checkNotNullParameter(context, "ctx");
        // Single.create defers all work to subscribe, so calling this method alone opens no
        // connection, and subscribing twice opens two connections.
        Single single = Single.create(new SingleOnSubscribe<ReferrerDetails>() {
            @Override
            public final void subscribe(final SingleEmitter<ReferrerDetails> emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                // A new client per subscription means clients are never shared, and each
                // connection is ended in the listener's finally block.
                final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
                client.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        try {
                            // The codes are InstallReferrerClient's response constants: 0 is OK, 1
                            // is service unavailable, 2 is feature not supported.
                            if (responseCode == 0) {
                                Timber.v("InstallReferrerStateListener: OK");
                                Intrinsics.checkNotNullExpressionValue(client, "client");
                                // A successful setup can still give a null referrer; that case
                                // becomes an error, so the Single emits success only with a
                                // non-null value.
                                if (client.getInstallReferrer() != null) {
                                    emitter.onSuccess(client.getInstallReferrer());
                                } else {
                                    emitter.onError(new Exception("No install referrer"));
                                }
                            } else if (responseCode == 1) {
                                emitter.onError(new Exception("Install referrer service not available"));
                            } else if (responseCode == 2) {
                                emitter.onError(new Exception("Install referrer not supported"));
                            } else {
                                // Any code other than 0, 1 or 2 ends up here, with the code in the
                                // message; for example, a code of 3 gives "Install referrer setup
                                // failed: 3".
                                emitter.onError(new Exception("Install referrer setup failed: " + responseCode));
                            }
                        } catch (RemoteException e) {
                            // getInstallReferrer can throw the checked RemoteException, which this
                            // listener method cannot declare, so it is passed to the emitter.
                            emitter.onError(e);
                        } finally {
                            // Runs on every path, including success, each error code and a
                            // RemoteException, so the connection never outlives one callback.
                            client.endConnection();
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });
            }
        });
        Intrinsics.checkNotNullExpressionValue(single, "Single.create { emitter \u2026       }\n        })\n    }");
        return single;
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
