package com.daltanor.cortex.db;

import com.daltanor.cortex.db.models.RazerAccount;

import g.c.l0.g_2;

import java.util.List;

import m.a.a;

/**
 * Logs one line per account as "prefix: account", so prefix "x" with two accounts gives two lines;
 * an empty list logs nothing.
 */
final class RazerAccountModel$printRazerAccounts$1<T> implements g_2<List<RazerAccount>> {
    final String $logLinePrefix;

    @Override
    public final void accept(List<RazerAccount> it) {
        for (RazerAccount razerAccount : it) {
            a.h("%s: %s", this.$logLinePrefix, razerAccount);
        }
    }

    RazerAccountModel$printRazerAccounts$1(String logLinePrefix) {
        this.$logLinePrefix = logLinePrefix;
    }
}
