/*
 * Builds the profile screen's state and turns taps into navigation events. The constructor
 * subscribes at once to the user, silver wallet and level info streams, merges their latest values
 * into a ProfileViewData for the current login state, and posts it to a LiveData the screen
 * observes. Click handlers check the login state to choose a GamerDnaProfileNavigation event, and
 * sign-out also runs the logout Completable. Every subscription goes into one CompositeDisposable
 * that onCleared empties, and an on-resume hook patches the avatar URL in place.
 */
package com.daltanor.cortex.ui.dna.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.LoginState;
import com.daltanor.cortex.models.api.profile.LevelInfo;
import com.daltanor.cortex.models.api.wallet.SilverWallet;
import com.daltanor.cortex.models.user.CortexUser;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.ui.base.BaseViewModel;
import com.daltanor.cortex.utils.RxUtilsKt;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class GamerDnaProfileViewModel extends BaseViewModel {
    /**
     * Holds the combined-stream subscription and any logout subscriptions so that onCleared can
     * dispose of them together.
     */
    private final CompositeDisposable disposable;
    private final CortexUserManager userManager;
    private final LevelInfoRepository levelInfoRepository;
    /**
     * Written only through postValue, so updates may come from any thread. getProfileViewData
     * exposes it read-only.
     */
    private final MutableLiveData<ProfileViewData> _profileViewData;
    private final WalletRepository walletRepository;

    public GamerDnaProfileViewModel(CortexUserManager userManager, LevelInfoRepository levelInfoRepository,
            WalletRepository walletRepository)
    {
        super();
        this.userManager = userManager;
        this.levelInfoRepository = levelInfoRepository;
        this.walletRepository = walletRepository;
        this.disposable = new CompositeDisposable();
        this._profileViewData = new MutableLiveData<>();
        // Called last so that every field it uses is already assigned. The subscription therefore
        // starts when the view model is built, not when a screen attaches.
        registerObservers();
    }

    public final LiveData<ProfileViewData> getProfileViewData()
    {
        return this._profileViewData;
    }

    public final void onAboutClicked()
    {
        super.navigateTo(new GamerDnaProfileNavigation.MKITAbout());
    }

    public final void onAvatarIconClicked()
    {
        // Tapping the avatar behaves exactly like tapping settings, so it does nothing unless the
        // user is logged in.
        onSettingClicked();
    }

    @Override
    protected void onCleared()
    {
        // clear disposes every held subscription but leaves the container usable. This stops the
        // combined stream and any logout still running.
        this.disposable.clear();
    }

    public final void onFeedbackClicked()
    {
        super.navigateTo(new GamerDnaProfileNavigation.MKITFeedback());
    }

    public final void onLoginClicked()
    {
        super.navigateTo(new GamerDnaProfileNavigation.MKITSignUp());
    }

    public final void onSettingClicked()
    {
        // Guests and logged-out users get no navigation from this tap.
        if(this.userManager.getLoginState() == LoginState.LOGGED_IN)
            super.navigateTo(new GamerDnaProfileNavigation.MKITAccount());
    }

    public final void onSignOutClicked()
    {
        if(this.userManager.getLoginState() == LoginState.LOGGED_IN) {
            // Sent before logout starts so the screen can react right away.
            super.navigateTo(new GamerDnaProfileNavigation.SignOut(true));
            // doFinally runs after completion, after an error, or on disposal, so SignOut(false)
            // follows in each of those cases.
            Completable logout = this.userManager.logout(false).doFinally(new Action() {
                @Override
                public final void run()
                {
                    GamerDnaProfileViewModel.this.navigateTo(new GamerDnaProfileNavigation.SignOut(false));
                }
            });
            // The empty completion action is enough because doFinally already reports the end.
            // Errors are only logged as warnings.
            Disposable subscription = logout.subscribe(new Action() {
                @Override
                public final void run()
                {
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error)
                {
                    Timber.w(error);
                }
            });
            RxUtilsKt.addTo(subscription, this.disposable);
            return;
        }

        // The user is not logged in, so sign-out turns into a sign-up request instead.
        super.navigateTo(new GamerDnaProfileNavigation.MKITSignUp());
    }

    public final void onTutorialsClicked()
    {
        super.navigateTo(new GamerDnaProfileNavigation.Tutorials());
    }

    public final void onUserNameClicked()
    {
        LoginState loginState = this.userManager.getCortexUser().getLoginState();
        // Guests and logged-in users open the profile. Any other state, such as LOGGED_OUT, opens
        // sign-up.
        if(loginState != LoginState.GUEST && loginState != LoginState.LOGGED_IN)
            super.navigateTo(new GamerDnaProfileNavigation.MKITSignUp());
        else
            super.navigateTo(new GamerDnaProfileNavigation.MKITProfile());
    }

    public final void registerObservers()
    {
        // combineLatest waits until each of the three sources has emitted once. After that it
        // rebuilds the data whenever any one of them emits, pairing the new value with the latest
        // values of the other two.
        Observable<ProfileViewData> combined = Observable.combineLatest(this.userManager.getCortexUserSubject(), this.walletRepository.observeSilverWallet(), this.levelInfoRepository.getLevelInfo(), new Function3<CortexUser, SilverWallet, LevelInfo, ProfileViewData>() {
            @Override
            public final ProfileViewData apply(CortexUser user, SilverWallet wallet, LevelInfo info)
            {
                // The trailing int is the default mask for the ProfileViewData constructor. 32
                // clears only guestId. 14 (2+4+8) clears email, displayName and razerId. 1006
                // (2+4+8+32+64+128+256+512) clears everything except loginState and avatarUrl, so
                // a logged-out user shows silver 0 and no level whatever the wallet and level
                // streams hold.
                switch(user.getLoginState()) {
                    case LOGGED_IN: {
                        // The format pattern takes two positional arguments separated by a
                        // newline.
                        return new ProfileViewData(user.getLoginState(), user.getEmail(), user.getDisplayName("%1$s\n%2$s"), user.getDisplayRazerId(), user.getAvatarUrl(), null, info.getLevel(), wallet.getSilverBalance(), wallet.getNextExpiringBonusSilver(), wallet.getNextExpiringBonusSilverDateTime(), 32, null);
                    }
                    case GUEST: {
                        return new ProfileViewData(user.getLoginState(), null, null, null, user.getAvatarUrl(), user.getRazerUserUUID(), info.getLevel(), wallet.getSilverBalance(), wallet.getNextExpiringBonusSilver(), wallet.getNextExpiringBonusSilverDateTime(), 14, null);
                    }
                    case LOGGED_OUT: {
                        return new ProfileViewData(user.getLoginState(), null, null, null, user.getAvatarUrl(), null, null, 0, null, null, 1006, null);
                    }
                    default: {
                        // Any login state outside the three handled ones raises this exception
                        // inside the stream.
                        throw new NoWhenBranchMatchedException();
                    }
                }
            }
        });
        Disposable subscription = combined.subscribe(new Consumer<ProfileViewData>() {
            @Override
            public final void accept(ProfileViewData data)
            {
                // postValue hands the value to the main thread. If several values arrive before
                // that thread runs, only the last one is delivered.
                GamerDnaProfileViewModel.this._profileViewData.postValue(data);
            }
        });
        RxUtilsKt.addTo(subscription, this.disposable);
    }

    /**
     * Runs on each resume of a lifecycle this object observes. It compares the user's current
     * avatar URL with the one on screen, without waiting for the combined stream to emit.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void setUpdatedAvatarUrl()
    {
        CortexUser cortexUser = this.userManager.getCortexUser();
        ProfileViewData value = this.getProfileViewData().getValue();
        StringBuilder message = new StringBuilder();
        String currentAvatarUrl = null;
        message.append("ProfileOnResume: - ");
        message.append(cortexUser.getAvatarUrl());
        message.append(' ');
        // value is null until the combined stream has delivered its first result. In that case the
        // log shows null and nothing is updated.
        if(value != null) {
            currentAvatarUrl = value.getAvatarUrl();
        }

        message.append(currentAvatarUrl);
        Timber.v(message.toString());
        // areEqual compares nulls instead of throwing on them. The shown object is changed in
        // place and reposted, so observers receive the same instance.
        if(value != null && !Intrinsics.areEqual(cortexUser.getAvatarUrl(), value.getAvatarUrl())) {
            value.setAvatarUrl(cortexUser.getAvatarUrl());
            this._profileViewData.postValue(value);
        }
    }
}
