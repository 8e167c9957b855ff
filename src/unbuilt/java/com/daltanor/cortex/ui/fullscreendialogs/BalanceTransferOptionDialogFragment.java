/*
 * Full-screen dialog that offers to convert a guest's silver or exp balance and then shows the
 * outcome. Both amounts arrive as fragment arguments set by newInstance. onViewCreated picks one
 * of three initial screens from them, and the positive button sends both amounts to
 * GuestConversionViewModel. The fragment observes that view model's navigation LiveData and routes
 * each BalanceTransferOption: loading shows the host's spinner, success crossfades to the success
 * view, and an error dismisses the dialog and asks the host for an alert. The latest option is
 * saved with the instance state and replayed after restoration, and calls to the host activity
 * happen only when it is a MainActivity.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.R;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.models.CortexCurrency;
import com.daltanor.cortex.ui.base.BaseFullScreenDialogFragment;
import com.daltanor.cortex.ui.base.BaseViewModel;
import com.daltanor.cortex.ui.main.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class BalanceTransferOptionDialogFragment extends BaseFullScreenDialogFragment {

    /**
     * The null argument selects the marker constructor, which only delegates to the private one.
     */
    public static final BalanceTransferOptionDialogFragment.Companion Companion = new BalanceTransferOptionDialogFragment.Companion(
            null);

    /**
     * Listener for the initial view; its positive button is what starts the conversion.
     */
    private FullscreenMessageView.Listener initialListener;

    /**
     * Both view lazies resolve from the inflated layout on first read, which needs a created view
     * because requireView throws otherwise; later reads return the cached view.
     */
    private final Lazy initialViewDelegate;

    private final Lazy successViewDelegate;

    /**
     * The amount lazies are read from the arguments once and cached as boxed Integers.
     */
    private final Lazy convertibleSilverDelegate;

    private final Lazy convertibleExpDelegate;

    /**
     * The screen-data lazies are built on first access because getString needs the fragment
     * attached to a context.
     */
    private final Lazy initialWalletViewDataDelegate;

    private final Lazy initialExpViewDataDelegate;

    private final Lazy initialGenericViewDataDelegate;

    private final Lazy successGenericViewDataDelegate;

    /**
     * Listener for the success view; its positive button closes the dialog.
     */
    private FullscreenMessageView.Listener successListener;

    /**
     * Scoped to this fragment's own ViewModelStore and created with the injected factory.
     */
    private final Lazy viewModelDelegate;

    public static final String TAG = "BalanceTransferOptionDialog";

    /**
     * Argument keys; the same strings also appear as literals in newInstance, the amount lazies
     * and the instance-state methods, so all of them must stay in step.
     */
    private static final String EXTRA_CONVERTIBLE_SILVER = "extra_convertible_silver";

    private static final String EXTRA_CONVERTIBLE_EXP = "extra_convertible_exp";

    /**
     * Key for the saved BalanceTransferOption in the instance-state bundle.
     */
    private static final String BUNDLE_KEY_NAVIGATION = "bundle_key_navigation";

    /**
     * Filled by member injection; getViewModelFactory throws while it is still null.
     */
    public ViewModelFactory viewModelFactory;

    /**
     * Filled by member injection; getAnalyticsManager throws while it is still null.
     */
    public AnalyticsManager analyticsManager;

    /**
     * Hides the host's loading dialog when the activity is a MainActivity; with any other host, or
     * when detached so that getActivity returns null, nothing happens.
     */
    private final void dismissLoadingDialog() {
        FragmentActivity activity = this.getActivity();
        MainActivity mainActivity;
        if (!(activity instanceof MainActivity)) {
            mainActivity = null;
        } else {
            mainActivity = (MainActivity) activity;
        }

        MainActivity host = mainActivity;
        if (host != null) {
            host.dismissLoadingDialog();
        }

    }

    /**
     * Every option except TransferLoading first clears the spinner, so it never stays over a
     * success or error screen. Example: TransferSuccess with claimedSilver 50 dismisses the
     * spinner and then shows the wallet success screen. An option matching none of the three
     * branches only dismisses the spinner.
     */
    private final void navigateTo(BalanceTransferOption option) {
        boolean isLoading = option instanceof BalanceTransferOption.TransferLoading;
        if (!isLoading) {
            this.dismissLoadingDialog();
        }

        if (option instanceof BalanceTransferOption.TransferSuccess) {
            BalanceTransferOption.TransferSuccess success = (BalanceTransferOption.TransferSuccess) option;
            this.showSuccess(success.getClaimedSilver(), success.getConvertedExp());
        } else if (option instanceof BalanceTransferOption.TransferError) {
            this.showError(((BalanceTransferOption.TransferError) option).getErrorMessage());
        } else if (isLoading) {
            this.showLoading();
        }

    }

    /**
     * Bound to the view lifecycle, so the observer is dropped with the view and registered again
     * by each onViewCreated. LiveData replays its latest value once that lifecycle is active, and
     * values that are not a BalanceTransferOption are ignored.
     */
    private final void observeState() {
        this.getViewModel().getNavigation().observe(this.getViewLifecycleOwner(), new Observer<BaseViewModel.Navigation>() {
            public final void onChanged(BaseViewModel.Navigation it) {
                if (it instanceof BalanceTransferOption) {
                    BalanceTransferOptionDialogFragment.this.navigateTo((BalanceTransferOption) it);
                }

            }
        });
    }

    /**
     * Sends the amounts cached from the arguments, not anything read back from the screen.
     */
    private final void onConfirm() {
        this.getViewModel().onConfirmToConvertClicked(this.getConvertibleSilver(), this.getConvertibleExp());
    }

    /**
     * The dialog is dismissed before the host is looked up. The alert gets fixed title and
     * description resources, and the view model's message goes as the third argument.
     */
    private final void showError(String errorMessage) {
        this.dismiss();
        FragmentActivity activity = this.getActivity();
        MainActivity mainActivity;
        if (!(activity instanceof MainActivity)) {
            mainActivity = null;
        } else {
            mainActivity = (MainActivity) activity;
        }

        MainActivity host = mainActivity;
        if (host != null) {
            host.showDismissableAlertDialog(this.getString(R.string.error_dialog_title), this
                    .getString(R.string.notification_session_failure_desc), errorMessage);
        }

    }

    /**
     * Shows the host's spinner only for a MainActivity host; the initial screen stays visible
     * underneath.
     */
    private final void showLoading() {
        FragmentActivity activity = this.getActivity();
        MainActivity mainActivity;
        if (!(activity instanceof MainActivity)) {
            mainActivity = null;
        } else {
            mainActivity = (MainActivity) activity;
        }

        MainActivity host = mainActivity;
        if (host != null) {
            host.showLoadingDialog();
        }

    }

    /**
     * A positive claimedSilver picks the green wallet screen carrying that amount, and zero or a
     * negative value picks the cached generic screen. Example: 120 shows the earned screen with
     * 120 silver, while 0 shows the generic one. The crossfade runs in both cases, after the
     * success data is set.
     */
    private final void showSuccess(int claimedSilver, int convertedExp) {
        if (claimedSilver > 0) {
            this.getSuccessView().setFullScreenUiData(
                    this.successWalletViewData(claimedSilver), this.successListener);
        } else {
            this.getSuccessView().setFullScreenUiData(
                    this.getSuccessGenericViewData(), this.successListener);
        }

        this.startAnimation();
    }

    /**
     * Crossfades from the initial view to the success view, so the success view's data has to be
     * set before this runs.
     */
    private final void startAnimation() {
        this.getInitialView().fadeOut();
        this.getSuccessView().fadeIn();
    }

    /**
     * Built fresh on each call rather than cached, because the amount comes from each success
     * state.
     */
    private final FullscreenMessageUiData successWalletViewData(int claimedSilver) {
        return new FullscreenMessageUiData(MessageBgStyle.GREEN, this
                .getString(R.string.converted_user_earned_title_0902), this.getString(R.string.converted_user_earned_subtitle_0902), this.getString(R.string.new_user_done), null, "\n", new FullscreenMessageType.Earned(new EarningType.Silver(claimedSilver)), false, false, null, null, false, 0, 0, 0, 32512, null);
    }

    /**
     * Throws UninitializedPropertyAccessException until injection has set the field.
     */
    public final AnalyticsManager getAnalyticsManager() {
        AnalyticsManager manager = this.analyticsManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
        }

        return manager;
    }

    public final ViewModelFactory getViewModelFactory() {
        ViewModelFactory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        return factory;
    }

    /**
     * Injection runs before super.onAttach, so both fields are set well before the view-model lazy
     * is first read in onViewCreated.
     */
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        DependencyInjector.get().inject(this);
        super.onAttach(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_dialog_balance_transfer_option, container, false);
    }

    /**
     * Saves the current navigation value only when it is a BalanceTransferOption, which
     * putParcelable requires to be Parcelable. A null value or one of another type leaves the key
     * out of the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        Object navigation = this.getViewModel().getNavigation().getValue();
        if (!(navigation instanceof BalanceTransferOption)) {
            navigation = null;
        }

        BalanceTransferOption option = (BalanceTransferOption) navigation;
        if (option != null) {
            outState.putParcelable("bundle_key_navigation", option);
        }

    }

    /**
     * Silver wins when both amounts are positive. Example: silver 0 and exp 30 shows the exp
     * balance screen, and both 0 shows the generic screen. A missing key reads as 0 through
     * Bundle.getInt.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.getConvertibleSilver() > 0) {
            this.getInitialView().setFullScreenUiData(
                    this.getInitialWalletViewData(), this.initialListener);
        } else if (this.getConvertibleExp() > 0) {
            this.getInitialView().setFullScreenUiData(
                    this.getInitialExpViewData(), this.initialListener);
        } else {
            this.getInitialView().setFullScreenUiData(
                    this.getInitialGenericViewData(), this.initialListener);
        }

        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // paths that call dismiss: the success button and showError.
        this.setCancelable(false);
        // Registered after the initial screen is set, so any replayed state is drawn on top of it.
        this.observeState();
    }

    /**
     * Runs after onViewCreated and replays the saved option; for example, a saved TransferSuccess
     * redraws the success screen at once. A null bundle on first creation, or a missing value or
     * one of another type, changes nothing.
     */
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Object saved;
        if (savedInstanceState != null) {
            saved = savedInstanceState.get("bundle_key_navigation");
        } else {
            saved = null;
        }

        Object restored = saved;
        if (!(saved instanceof BalanceTransferOption)) {
            restored = null;
        }

        BalanceTransferOption balanceTransferOption = (BalanceTransferOption) restored;
        if (balanceTransferOption != null) {
            this.navigateTo(balanceTransferOption);
        }

    }

    /**
     * The Kotlin null check rejects a null factory or manager, so these setters cannot clear the
     * fields.
     */
    public final void setAnalyticsManager(AnalyticsManager analyticsManager) {
        Intrinsics.checkNotNullParameter(analyticsManager, "<set-?>");
        this.analyticsManager = analyticsManager;
    }

    public final void setViewModelFactory(ViewModelFactory viewModelFactory) {
        Intrinsics.checkNotNullParameter(viewModelFactory, "<set-?>");
        this.viewModelFactory = viewModelFactory;
    }

    /**
     * The first call throws IllegalArgumentException when the fragment has no arguments at all.
     */
    private final int getConvertibleExp() {
        return ((Number) this.convertibleExpDelegate.getValue()).intValue();
    }

    private final int getConvertibleSilver() {
        return ((Number) this.convertibleSilverDelegate.getValue()).intValue();
    }

    private final FullscreenMessageUiData getInitialExpViewData() {
        return (FullscreenMessageUiData) this.initialExpViewDataDelegate.getValue();
    }

    private final FullscreenMessageUiData getInitialGenericViewData() {
        return (FullscreenMessageUiData) this.initialGenericViewDataDelegate.getValue();
    }

    /**
     * Both view getters need a created view on first call; see the delegates.
     */
    private final FullscreenMessageView getInitialView() {
        return (FullscreenMessageView) this.initialViewDelegate.getValue();
    }

    private final FullscreenMessageUiData getInitialWalletViewData() {
        return (FullscreenMessageUiData) this.initialWalletViewDataDelegate.getValue();
    }

    private final FullscreenMessageUiData getSuccessGenericViewData() {
        return (FullscreenMessageUiData) this.successGenericViewDataDelegate.getValue();
    }

    private final FullscreenMessageView getSuccessView() {
        return (FullscreenMessageView) this.successViewDelegate.getValue();
    }

    /**
     * The first call creates the view model or fetches it from the fragment's store, which needs
     * injection to be done.
     */
    private final GuestConversionViewModel getViewModel() {
        return (GuestConversionViewModel) this.viewModelDelegate.getValue();
    }

    /**
     * Static shortcut that forwards to Companion.newInstance.
     */
    public static final BalanceTransferOptionDialogFragment newInstance(int convertibleSilver, int convertibleExp) {
        return Companion.newInstance(convertibleSilver, convertibleExp);
    }

    public static final class Companion {
        /**
         * The amounts travel as arguments so they survive recreation, which uses the no-argument
         * constructor and restores the arguments.
         */
        public final BalanceTransferOptionDialogFragment newInstance(int convertibleSilver, int convertibleExp) {
            BalanceTransferOptionDialogFragment fragment = new BalanceTransferOptionDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("extra_convertible_silver", convertibleSilver);
            bundle.putInt("extra_convertible_exp", convertibleExp);
            Unit unit = Unit.INSTANCE;
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only wires up lazies and listeners; nothing reads arguments, resources, views or the factory
     * until first access.
     */
    public BalanceTransferOptionDialogFragment() {
        // Throws when arguments are absent, but a bundle without this key yields 0.
        this.convertibleSilverDelegate = LazyKt.lazy(new Function0<Integer>() {
            public final Integer invoke() {
                Bundle arguments = BalanceTransferOptionDialogFragment.this.getArguments();
                if (arguments == null) {
                    throw new IllegalArgumentException("extra_convertible_silver not specified");
                } else {
                    return arguments.getInt("extra_convertible_silver");
                }
            }
        });
        this.convertibleExpDelegate = LazyKt.lazy(new Function0<Integer>() {
            public final Integer invoke() {
                Bundle arguments = BalanceTransferOptionDialogFragment.this.getArguments();
                if (arguments == null) {
                    throw new IllegalArgumentException("extra_convertible_exp not specified");
                } else {
                    return arguments.getInt("extra_convertible_exp");
                }
            }
        });
        this.initialWalletViewDataDelegate = LazyKt.lazy(new Function0<FullscreenMessageUiData>() {
            public final FullscreenMessageUiData invoke() {
                // The two strings are joined with a space here, while the exp and generic screens
                // join them with a newline.
                String description = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_description_0409) + " " + BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_description_sub);
                MessageBgStyle bgStyle = MessageBgStyle.BLACK;
                String title = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_title_0409);
                String subtitle = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_subtitle_0409);
                String buttonText = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_button_0409);
                // Shows the cached silver amount in the silver currency with its matching text
                // style.
                FullscreenMessageType.Balance messageType = new FullscreenMessageType.Balance(BalanceTransferOptionDialogFragment.this.
                        getConvertibleSilver(), CortexCurrency.ZSILVER);
                MessageTextStyle textStyle = MessageTextStyle.RAZER_SILVER;
                return new FullscreenMessageUiData(bgStyle, title, subtitle, buttonText, null, description, messageType, false, false, null, textStyle, false, 0, 0, 0, 31488, null);
            }
        });
        // Used when silver is not positive but exp is; it shows the exp amount in the exp
        // currency.
        this.initialExpViewDataDelegate = LazyKt.lazy(new Function0<FullscreenMessageUiData>() {
            public final FullscreenMessageUiData invoke() {
                String description = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_description_exp) + "\n" + BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_description_sub);
                MessageBgStyle bgStyle = MessageBgStyle.BLACK;
                String title = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_title_exp);
                String subtitle = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_subtitle_exp);
                String buttonText = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_button_exp);
                FullscreenMessageType.Balance messageType = new FullscreenMessageType.Balance(BalanceTransferOptionDialogFragment.this.
                        getConvertibleExp(), CortexCurrency.EXP);
                return new FullscreenMessageUiData(bgStyle, title, subtitle, buttonText, null, description, messageType, false, false, null, null, false, 0, 0, 0, 32512, null);
            }
        });
        // Same texts as the exp screen, but with no background and no balance, for when neither
        // amount is positive.
        this.initialGenericViewDataDelegate = LazyKt.lazy(new Function0<FullscreenMessageUiData>() {
            public final FullscreenMessageUiData invoke() {
                String description = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_description_exp) + "\n" + BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_description_sub);
                MessageBgStyle bgStyle = MessageBgStyle.NO_BACKGROUND;
                String title = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_title_exp);
                String subtitle = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_subtitle_exp);
                String buttonText = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_convert_button_exp);
                FullscreenMessageType messageType = FullscreenMessageType.None.INSTANCE;
                return new FullscreenMessageUiData(bgStyle, title, subtitle, buttonText, null, description, messageType, false, false, null, null, false, 0, 0, 0, 32512, null);
            }
        });
        // Success screen when no silver was claimed; it has no amount and an OK button.
        this.successGenericViewDataDelegate = LazyKt.lazy(new Function0<FullscreenMessageUiData>() {
            public final FullscreenMessageUiData invoke() {
                MessageBgStyle bgStyle = MessageBgStyle.NO_BACKGROUND;
                String title = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_converted_successfully_title_0901);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.guest…_successfully_title_0901)");
                // Newlines in the title become spaces, so a title written over two lines shows on
                // one.
                title = StringsKt.replace$default(title, "\n", " ", false, 4, null);
                String subtitle = BalanceTransferOptionDialogFragment.this.getString(R.string.guest_converted_successfully_subtitle_generic);
                String buttonText = BalanceTransferOptionDialogFragment.this.getString(R.string.ok);
                FullscreenMessageType messageType = FullscreenMessageType.None.INSTANCE;
                return new FullscreenMessageUiData(bgStyle, title, subtitle, buttonText, null, "\n", messageType, false, false, null, null, false, 0, 0, 0, 32512, null);
            }
        });
        // Only the positive button acts, by starting the conversion; the dismiss button only
        // writes a verbose log line, and the negative button does nothing.
        this.initialListener = new FullscreenMessageView.Listener() {
            public void onDismissButtonClicked(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                timber.log.Timber.v("initialListener: onDismissButtonClicked");
            }

            public void onNegativeButtonClicked(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
            }

            public void onPositiveButtonClicked(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                BalanceTransferOptionDialogFragment.this.onConfirm();
            }
        };
        this.successListener = new FullscreenMessageView.Listener() {
            public void onDismissButtonClicked(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
            }

            public void onNegativeButtonClicked(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
            }

            // Clears any host spinner first, then closes this dialog.
            public void onPositiveButtonClicked(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                BalanceTransferOptionDialogFragment.this.dismissLoadingDialog();
                BalanceTransferOptionDialogFragment.this.dismiss();
            }
        };
        this.initialViewDelegate = LazyKt.lazy(new Function0<FullscreenMessageView>() {
            public final FullscreenMessageView invoke() {
                View view = BalanceTransferOptionDialogFragment.this.requireView().findViewById(R.id.gwv_initial_view);
                Intrinsics.checkNotNullExpressionValue(view, "requireView().findViewById(R.id.gwv_initial_view)");
                return (FullscreenMessageView) view;
            }
        });
        this.successViewDelegate = LazyKt.lazy(new Function0<FullscreenMessageView>() {
            public final FullscreenMessageView invoke() {
                View view = BalanceTransferOptionDialogFragment.this.requireView().findViewById(R.id.gwv_success_view);
                Intrinsics.checkNotNullExpressionValue(view, "requireView().findViewById(R.id.gwv_success_view)");
                return (FullscreenMessageView) view;
            }
        });
        // The factory is fetched only when the view model is first created, so injection must have
        // run by then.
        Function0<ViewModelProvider.Factory> factoryProducer = new Function0<ViewModelProvider.Factory>() {
            public final ViewModelProvider.Factory invoke() {
                return BalanceTransferOptionDialogFragment.this.getViewModelFactory();
            }
        };
        // The owner producer returns this fragment, so the view model lives in this fragment's
        // store rather than the activity's and survives configuration changes with it.
        FragmentSupplier ownerProducer = new FragmentSupplier(this);
        this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GuestConversionViewModel.class), new ViewModelStoreSupplier(ownerProducer), factoryProducer);
    }
}
