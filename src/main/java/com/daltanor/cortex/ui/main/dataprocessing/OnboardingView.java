/*
 * Custom ConstraintLayout that displays one onboarding page and reports skip clicks. The
 * constructor inflates the page layout into this view. Child views are found through lazy
 * delegates on first access after that. bind() copies an OnboardingData's title, subtitle and
 * background into those children and wires the skip button to whatever listener is set when the
 * click happens.
 */
package com.daltanor.cortex.ui.main.dataprocessing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltanor.cortex.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The three-argument constructor is where all the other constructors end up, and the only place
 * the layout is inflated.
 */
public final class OnboardingView extends ConstraintLayout implements WelcomePageView {
    /**
     * May be null. Clicks are then ignored.
     */
    private Listener listener;
    /**
     * Each delegate runs findViewById only once, on first getValue(), and caches the result for
     * the life of the view.
     */
    private final Lazy<Button> btnSkip$delegate;
    private final Lazy<ImageView> ivBackground$delegate;
    private final Lazy<TextView> tvTitle$delegate;
    private final Lazy<TextView> tvSubtitle$delegate;
    private final Lazy<LayoutInflater> layoutInflater$delegate;

    /**
     * Callback for the skip button. It receives the view that was clicked.
     */
    public interface Listener {
        void onSkipClicked(OnboardingView view);
    }

    /**
     * Mask 6 sets bits 2 and 4, so the default-argument constructor passes a null AttributeSet and
     * a defStyleAttr of 0.
     */
    public OnboardingView(Context context) {
        this(context, null, 0, 6, null);
    }

    // Default-argument constructor: mask bit 2 drops attributeSet, bit 4 drops defStyleAttr
    public OnboardingView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void bind(WelcomePage welcomePage) {
        Intrinsics.checkNotNullParameter(welcomePage, "welcomePage");
        // Any page that is not OnboardingData is ignored, and the view keeps whatever it showed
        // before.
        OnboardingData onboardingData = welcomePage instanceof OnboardingData ? (OnboardingData) welcomePage : null;
        if (onboardingData != null) {
            getTvTitle().setText(((OnboardingData) welcomePage).getTitle());
            getTvSubtitle().setText(((OnboardingData) welcomePage).getSubtitle());
            getIvBackground().setImageResource(onboardingData.getBackground());
            // A new click listener replaces the previous one on every bind, so rebinding does not
            // stack handlers.
            getBtnSkip().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is read when the click happens, not when bind runs, so
                    // setListener() can be called before or after bind().
                    Listener listener = OnboardingView.this.getListener();
                    if (listener != null) {
                        listener.onSkipClicked(OnboardingView.this);
                    }
                }
            });
        }
    }

    /**
     * Mask 4 keeps the given AttributeSet and replaces defStyleAttr with 0.
     */
    public OnboardingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    private final LayoutInflater getLayoutInflater() {
        return this.layoutInflater$delegate.getValue();
    }

    public final Button getBtnSkip() {
        return this.btnSkip$delegate.getValue();
    }

    public final ImageView getIvBackground() {
        return this.ivBackground$delegate.getValue();
    }

    public final TextView getTvSubtitle() {
        return this.tvSubtitle$delegate.getValue();
    }

    public final TextView getTvTitle() {
        return this.tvTitle$delegate.getValue();
    }

    /**
     * The delegates only capture lookups here, and nothing is searched until the inflate at the
     * end has added the children.
     */
    public OnboardingView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.btnSkip$delegate = LazyKt.lazy(new Function0<Button>() {
            @Override
            public final Button invoke() {
                return (Button) OnboardingView.this.findViewById(R.id.btn_onboarding_skip);
            }
        });
        this.ivBackground$delegate = LazyKt.lazy(new Function0<ImageView>() {
            @Override
            public final ImageView invoke() {
                View findViewById = OnboardingView.this.findViewById(R.id.iv_onboarding_background);
                // Throws a NullPointerException naming the lookup if the layout has no such id.
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_onboarding_background)");
                return (ImageView) findViewById;
            }
        });
        this.tvTitle$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                View findViewById = OnboardingView.this.findViewById(R.id.tv_onboarding_title);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_onboarding_title)");
                return (TextView) findViewById;
            }
        });
        this.tvSubtitle$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public final TextView invoke() {
                View findViewById = OnboardingView.this.findViewById(R.id.tv_onboarding_subtitle);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tv_onboarding_subtitle)");
                return (TextView) findViewById;
            }
        });
        // Takes the constructor's context rather than the view's, and is resolved on first use
        // only.
        this.layoutInflater$delegate = LazyKt.lazy(new LayoutInflaterProducer(context));
        // Attaches the inflated layout as children of this view, which the lazy findViewById calls
        // depend on.
        ViewGroup.inflate(context, R.layout.view_welcome_page_onboarding, this);
    }

    public final Listener getListener() {
        return this.listener;
    }

    /**
     * Passing null stops skip clicks from being reported.
     */
    public final void setListener(Listener listener) {
        this.listener = listener;
    }
}
