/*
 * Timber debug tree whose log tag is the default class tag in brackets, followed by the thread
 * name in brackets when that name starts with "main" (case-sensitive), e.g. "[Foo][main]".
 */
package com.daltanor.cortex.utils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import timber.log.Timber;

public final class CortexDebugTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        ArrayList tags = new ArrayList(2);
        String tag = super.createStackElementTag(element);
        // A null default tag becomes empty, so the first part reads "[]".
        tags.add(tag == null ? "" : tag);
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        if (StringsKt.startsWith(threadName, "main", false)) {
            tags.add(threadName);
        }

        return '[' + CollectionsKt.joinToString(tags, "][", "", "", -1, "...", null) + ']';
    }
}
