/*
 * Optionally drops unsupported VFXMeta entries from a list, as an RxJava map step.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.models.cms.VFXMeta;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class SupportedVFXMetaFilter<T, R> implements Function {
    final /* synthetic */ boolean $supportedOnly;

    SupportedVFXMetaFilter(boolean supportedOnly) {
        this.$supportedOnly = supportedOnly;
    }

    /**
     * Bridge for the raw Function interface that casts the input to a VFXMeta list without
     * checking and delegates.
     */
    @Override
    public Object apply(Object value) {
        return apply((List<VFXMeta>) value);
    }

    public final List<VFXMeta> apply(List<VFXMeta> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (this.$supportedOnly) {
            // Keeps only the supported metas
            List<VFXMeta> supported = new ArrayList<>();
            Iterator<VFXMeta> iterator = it.iterator();
            while (iterator.hasNext()) {
                VFXMeta meta = iterator.next();
                if (meta.isSupported()) {
                    supported.add(meta);
                }
            }
            it = supported;
        }
        // With the flag off, the caller gets back the very same list object. With it on, a list of
        // supported a, unsupported b and supported c becomes a new list holding a and c.
        return it;
    }
}
