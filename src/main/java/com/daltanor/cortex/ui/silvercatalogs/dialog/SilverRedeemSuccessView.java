/*
 * A ConstraintLayout for the silver-redeem success dialog that inflates the dialog layout into
 * itself when constructed and looks up its OK button only on first use. Callers attach behavior
 * only through setOKButtonOnClickListener, which wraps a Kotlin Function0 in a click listener.
 */
package com.daltanor.cortex.ui.silvercatalogs.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltanor.cortex.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SilverRedeemSuccessView extends ConstraintLayout {
    /**
     * Holds the lazily found OK button; the lookup runs on the first getOkButton call and its
     * result is reused afterwards.
     */
    private final Lazy okButton$delegate;

    public SilverRedeemSuccessView(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public SilverRedeemSuccessView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    // Substitutes default values for the arguments whose bits are set in mask.
    public SilverRedeemSuccessView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SilverRedeemSuccessView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Lazy lazy;
        Intrinsics.checkNotNullParameter(context, "context");
        lazy = LazyKt.lazy(new Function0<Button>() {
            @Override
            public final Button invoke() {
                View view = SilverRedeemSuccessView.this.findViewById(R.id.btn_silver_redeem_success_dialog_ok);
                Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.btn_si\u2026redeem_success_dialog_ok)");
                return (Button) view;
            }
        });
        this.okButton$delegate = lazy;
        // The lazy is set up before inflation but not evaluated, so the button exists by the time
        // getOkButton first runs; if the id were missing from the layout, the non-null check
        // inside the lazy would throw.
        ViewGroup.inflate(context, R.layout.view_silver_redeem_success_dialog, this);
    }

    private final Button getOkButton() {
        return (Button) this.okButton$delegate.getValue();
    }

    public final void setOKButtonOnClickListener(final Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // A View keeps one OnClickListener, so each call replaces the action set by any earlier
        // call.
        getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                action.invoke();
            }
        });
    }

}
