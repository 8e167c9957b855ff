/*
 * Keeps the wallet screen's LiveData in step with the silver wallet from the repository and the
 * current user from the user manager. The constructor subscribes at once, and each pair of latest
 * values becomes one WalletViewData that is posted to the LiveData. The subscription lives in a
 * CompositeDisposable that onCleared clears. The click handlers turn user actions into navigation
 * targets.
 */
package com.daltanor.cortex.ui.dna.wallet;

import androidx.lifecycle.MutableLiveData;

import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.models.api.wallet.SilverWallet;
import com.daltanor.cortex.models.user.CortexUser;
import com.daltanor.cortex.managers.LoginState;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.ui.base.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.rxkotlin.DisposableKt;

/**
 * The ViewModel for the gamer DNA wallet screen.
 *
 * @property walletRepository - an instance of {@link WalletRepository}
 * @property userManager - an instance of {@link CortexUserManager}
 * @property disposable - A {@link CompositeDisposable} containing your subject disposables.
 * @property walletViewData - a LiveData object, containing the silver wallet and login data for the User
 */
public final class GamerDnaWalletViewModel extends BaseViewModel {

    /**
     * onTransactionClicked checks this for null and ignores the click when it is absent.
     */
    private GoldEnvironment razerGoldEnvironment;

    private final WalletRepository walletRepository;
    private final CortexUserManager userManager;

    private final CompositeDisposable disposable;

    private final MutableLiveData<WalletViewData> walletViewData;

    public GamerDnaWalletViewModel(GoldEnvironment razerGoldEnvironment,
                                   WalletRepository walletRepository, CortexUserManager userManager) {
        this.razerGoldEnvironment = razerGoldEnvironment;

        this.walletRepository = walletRepository;
        this.userManager = userManager;

        this.disposable = new CompositeDisposable();
        this.walletViewData = new MutableLiveData<>();

        // This is called last, so both dependencies and the disposable container are already set
        // when the subscription starts.
        registerObservers();
    }

    public final MutableLiveData<WalletViewData> getWalletViewData() {
        return this.walletViewData;
    }

    @Override
    protected void onCleared() {
        // clear disposes the wallet and user subscription, so nothing more is posted once the view
        // model is cleared.
        disposable.clear();
        super.onCleared();
    }

    public final void onCreateRazerIdClicked() {
        navigateTo(new GamerDnaWalletNavigation.MKITSignUp());
    }

    public final void onTransactionClicked() {
        // Without an environment there is no transactions URL, so the click does nothing.
        if (this.razerGoldEnvironment != null) {
            navigateTo(new GamerDnaWalletNavigation.ShowTransactionsPage(this.razerGoldEnvironment.getTransactionsUrl()));
        }
    }

    public final void registerObservers() {
        // combineLatest emits nothing until both sources have produced a value. After that it
        // emits again on each new value from either source, paired with the latest value of the
        // other.
        Observable<WalletViewData> walletDataObservable = Observable.combineLatest(
                walletRepository.observeSilverWallet(),
                userManager.getCortexUserSubject(),
                new BiFunction<SilverWallet, CortexUser, WalletViewData>() {
                    @Override
                    public final WalletViewData apply(
                            SilverWallet t1, CortexUser t2) {
                        // The two login flags are always opposites: a user in any state other than
                        // LOGGED_IN gets true for the third argument and false for the fourth.
                        return new WalletViewData(t1.getSilverBalance(), t1.getDailyEarnedToday(),
                                t2.getLoginState() != LoginState.LOGGED_IN,
                                t2.getLoginState() == LoginState.LOGGED_IN);
                    }
                }
        );

        Disposable subscription = walletDataObservable.subscribe(new Consumer<WalletViewData>() {
            @Override
            public final void accept(WalletViewData walletViewData) {
                // postValue may be called from any thread, whichever thread the combined stream
                // emits on.
                getWalletViewData().postValue(walletViewData);
            }
        });
        DisposableKt.addTo(subscription, this.disposable);
    }

}
