/*
 * Rx success callback that writes each account in a list to Timber at verbose level, as the prefix
 * followed by the account, one line per account; an empty list logs nothing.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.db.models.RazerAccount;

import io.reactivex.functions.Consumer;

import java.util.List;

import timber.log.Timber;

final class RazerAccountsLogger<T> implements Consumer<List<RazerAccount>> {
    final String logLinePrefix;

    @Override
    public final void accept(List<RazerAccount> it) {
        for (RazerAccount razerAccount : it) {
            Timber.v("%s: %s", this.logLinePrefix, razerAccount);
        }
    }

    RazerAccountsLogger(String logLinePrefix) {
        this.logLinePrefix = logLinePrefix;
    }
}
