/*
 * Drives the daily loot bonus dialog. When the view is created, it loads the dialog's custom
 * layout through a remote-config entry id and records that the bonus alert was shown. When the
 * user declines, it records the dismissal. When the user accepts a rewarded video, it stores the
 * video record and registers the claim together, marks the video as watched, and then navigates to
 * playback. Results reach the UI through navigateTo events and the dialog layout LiveData. Every
 * subscription, including ones started inside other subscribers' callbacks, is collected into one
 * CompositeDisposable that onCleared disposes.
 */
package com.daltanor.cortex.ui.dna.dailyloot;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.models.RewardedVideo;
import com.daltanor.cortex.models.api.reward.DailyLootBonusVideoState;
import com.daltanor.cortex.models.cms.CustomLayout;
import com.daltanor.cortex.models.firebase.GenericViewConfig;
import com.daltanor.cortex.repositories.AssetsRepository;
import com.daltanor.cortex.repositories.RemoteConfigRepository;
import com.daltanor.cortex.repositories.RewardedVideoRepository;
import com.daltanor.cortex.repositories.RewardsRepository;
import com.daltanor.cortex.db.models.RewardedVideoRecord;
import com.daltanor.cortex.sources.RemoteConfigSourceKt;
import com.daltanor.cortex.ui.base.BaseViewModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.DisposableKt;

import timber.log.Timber;

public final class GamerDnaDailyLootBonusViewModel extends BaseViewModel {
    private final AssetsRepository assetsRepository;
    /**
     * Shared container for every subscription this class starts. Once onCleared disposes it,
     * RxJava disposes any disposable added afterwards immediately, so late nested subscriptions
     * cannot outlive the view model.
     */
    private final CompositeDisposable disposable;
    private final ErrorMessageManager errorMessageManager;
    private final Gson gson;
    private final RemoteConfigRepository remoteConfigRepository;
    private final RewardedVideoRepository rewardedVideoRepository;
    private final RewardsRepository rewardsRepository;
    private volatile boolean isLoadingRewardedVideo;
    /**
     * Written with postValue, so the layout can be published from whatever thread the layout chain
     * emits on. Observers only see it read-only through getDialogLayoutLiveData.
     */
    private final MutableLiveData<CustomLayout> _dialogLayoutLiveData = new MutableLiveData();

    public GamerDnaDailyLootBonusViewModel(AssetsRepository assetsRepository, RewardedVideoRepository rewardedVideoRepository, RewardsRepository rewardsRepository, ErrorMessageManager errorMessageManager, Gson gson, RemoteConfigRepository remoteConfigRepository) {
        super();
        this.assetsRepository = assetsRepository;
        this.rewardedVideoRepository = rewardedVideoRepository;
        this.rewardsRepository = rewardsRepository;
        this.errorMessageManager = errorMessageManager;
        this.gson = gson;
        this.remoteConfigRepository = remoteConfigRepository;
        this.disposable = new CompositeDisposable();
    }

    /**
     * Chains two asynchronous steps: the remote config is read first, to get an entry id, and that
     * id then drives the custom layout query. There is no observeOn here, which is why the result
     * goes through postValue. On any failure the error is only logged, so the LiveData keeps its
     * previous value, or stays null if it was never set.
     */
    private final void fetchDialogLayout() {
        Single<CustomLayout> layoutSingle = this.remoteConfigRepository.getConfig(true).map(new Function<FirebaseRemoteConfig, String>() {
            @Override // io.reactivex.functions.Function
            public final String apply(FirebaseRemoteConfig remoteConfig) {
                String rewardedVideoAlertDialogEntryId;
                GenericViewConfig config = RemoteConfigSourceKt.getGenericViewConfig(remoteConfig, GamerDnaDailyLootBonusViewModel.this.gson);
                // A missing config and a config with a null entry id both collapse to "". For
                // example, a null GenericViewConfig yields "", which the next step turns into an
                // error instead of a query.
                return (config == null || (rewardedVideoAlertDialogEntryId = config.getRewardedVideoAlertDialogEntryId()) == null) ? "" : rewardedVideoAlertDialogEntryId;
            }
        }).flatMap(new Function<String, SingleSource<? extends CustomLayout>>() {
            @Override // io.reactivex.functions.Function
            public final SingleSource<? extends CustomLayout> apply(String entryId) {
                Single<CustomLayout> just;
                // An empty entry id means the dialog layout is not configured remotely
                if (entryId.length() == 0) {
                    // This error is only logged by the subscriber below and is never shown to the
                    // user.
                    just = Single.error(new Exception("rewardedVideoAlertDialogEntryId not defined. Please define it on firebase"));
                } else {
                    just = GamerDnaDailyLootBonusViewModel.this.assetsRepository.queryCustomLayout(entryId);
                }
                return just;
            }
        });
        Disposable subscribe = layoutSingle.subscribe(new Consumer<CustomLayout>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(CustomLayout customLayout) {
                GamerDnaDailyLootBonusViewModel.this._dialogLayoutLiveData.postValue(customLayout);
            }
        }, new Consumer<Throwable>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Throwable throwable) {
                Timber.w(throwable);
            }
        });
        DisposableKt.addTo(subscribe, this.disposable);
    }

    public final LiveData<CustomLayout> getDialogLayoutLiveData() {
        return this._dialogLayoutLiveData;
    }

    public final void onBonusRejected() {
        // Fire-and-forget: the result is ignored. The subscription is still tied to the composite,
        // so clearing the view model cancels it.
        Disposable subscribe = this.rewardsRepository.updateBonusVideoState(DailyLootBonusVideoState.AlertDismissed).subscribe();
        DisposableKt.addTo(subscribe, this.disposable);
    }

    @Override // androidx.lifecycle.ViewModel
    protected void onCleared() {
        // Reset before disposing, so the flag does not stay set after the subscriptions are gone.
        this.isLoadingRewardedVideo = false;
        this.disposable.dispose();
    }

    public final void onShowRewardedVideo(final RewardedVideo rewardedVideo) {
        // Stale content short-circuits everything: no record is stored, no claim is registered,
        // and the dialog is simply dismissed.
        if (!rewardedVideo.isContentStillAvailable()) {
            Timber.v("onShowRewardedVideoConfirmed: rewardedVideo isContentStillAvailable=false");
            navigateTo(new DailyLootNavigation.DismissDailyLootBonusDialog());
            return;
        }
        // Emitted before the work starts, so the UI can show progress until either
        // ShowRewardedVideo or Error arrives.
        navigateTo(new DailyLootNavigation.Loading());
        // zip subscribes to both sources and waits for both to succeed. The combiner drops the
        // stored record and keeps only the claim Boolean. If either source fails, only the error
        // consumer runs, so no Watched update and no playback navigation happen.
        Disposable zip = Single.zip(this.rewardedVideoRepository.addRewardedVideoRecord(rewardedVideo), this.rewardsRepository.registerDailyLootVideoClaimed(), new BiFunction<RewardedVideoRecord, Boolean, Boolean>() {
            @Override // io.reactivex.functions.BiFunction
            public final Boolean apply(RewardedVideoRecord rewardedVideoRecord, Boolean bool) {
                return bool;
            }
        }).doOnSuccess(new Consumer<Boolean>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Boolean bool) {
                Disposable subscribe = GamerDnaDailyLootBonusViewModel.this.rewardsRepository.updateBonusVideoState(DailyLootBonusVideoState.Watched).subscribe();
                DisposableKt.addTo(subscribe, GamerDnaDailyLootBonusViewModel.this.disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Boolean bool) {
                // Navigation to playback happens even when the claim Boolean is false. A false
                // value is only logged as "failed".
                GamerDnaDailyLootBonusViewModel.this.navigateTo(new DailyLootNavigation.ShowRewardedVideo(rewardedVideo));
                StringBuilder append = new StringBuilder().append("registerDailyLootVideoClaimed: ");
                Timber.v(append.append(bool.booleanValue() ? "success" : "failed").toString());
            }
        }, new Consumer<Throwable>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Throwable throwable) {
                GamerDnaDailyLootBonusViewModel gamerDnaDailyLootBonusViewModel = GamerDnaDailyLootBonusViewModel.this;
                ErrorMessageManager errorMessageManager = gamerDnaDailyLootBonusViewModel.errorMessageManager;
                // The throwable is turned into a user-facing message by ErrorMessageManager and
                // sent as an Error navigation event.
                gamerDnaDailyLootBonusViewModel.navigateTo(new DailyLootNavigation.Error(errorMessageManager.get(throwable)));
                Timber.w(throwable);
            }
        });
        DisposableKt.addTo(zip, this.disposable);
    }

    public final void onViewCreated() {
        // The layout fetch and the shown registration below run independently; a failure in one
        // does not stop the other.
        fetchDialogLayout();
        Disposable subscribe = this.rewardsRepository.registerDailyLootVideoShowed().subscribe(new Consumer<Boolean>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Boolean bool) {
                // AlertShowed is sent only after registerDailyLootVideoShowed succeeds, whatever
                // Boolean it returns. If registration fails, the error path navigates to Error and
                // the state is not updated.
                Disposable subscription = GamerDnaDailyLootBonusViewModel.this.rewardsRepository.updateBonusVideoState(DailyLootBonusVideoState.AlertShowed).subscribe();
                DisposableKt.addTo(subscription, GamerDnaDailyLootBonusViewModel.this.disposable);
            }
        }, new Consumer<Throwable>() {
            @Override // io.reactivex.functions.Consumer
            public final void accept(Throwable throwable) {
                GamerDnaDailyLootBonusViewModel gamerDnaDailyLootBonusViewModel = GamerDnaDailyLootBonusViewModel.this;
                ErrorMessageManager errorMessageManager = gamerDnaDailyLootBonusViewModel.errorMessageManager;
                gamerDnaDailyLootBonusViewModel.navigateTo(new DailyLootNavigation.Error(errorMessageManager.get(throwable)));
                Timber.w(throwable);
            }
        });
        DisposableKt.addTo(subscribe, this.disposable);
    }
}
