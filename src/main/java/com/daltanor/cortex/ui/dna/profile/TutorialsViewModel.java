package com.daltanor.cortex.ui.dna.profile;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.models.ui.OOBECard;
import com.daltanor.cortex.models.ui.OOBEPage;
import com.daltanor.cortex.ui.base.BaseViewModel;
import com.daltanor.cortex.utils.RxUtilsKt;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

/**
 * The ViewModel listing the available OOBE tutorial cards.
 *
 * @property oobeCardManager - an instance of {@link OOBECardManager}
 * @property disposable - A {@link CompositeDisposable} containing your subject disposables.
 * @property oobeCards - a LiveData object, containing the list of available OOBE Cards
 */
public final class TutorialsViewModel extends BaseViewModel {

    private final OOBECardManager oobeCardManager;
    private final CompositeDisposable disposable;

    private final MutableLiveData<List<OOBECard>> oobeCards;

    /**
     * The constructor registers the observers, so the card query starts when the ViewModel is
     * created, before any view observes oobeCards.
     */
    public TutorialsViewModel(OOBECardManager oobeCardManager) {
        this.oobeCardManager = oobeCardManager;
        this.disposable = new CompositeDisposable();
        this.oobeCards = new MutableLiveData<>();

        registerObservers();
    }

    public final MutableLiveData<List<OOBECard>> getOobeCards() {
        return oobeCards;
    }

    @Override
    protected void onCleared() {
        disposable.clear();
        super.onCleared();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStopped() {
        
    }

    public final void onTutorialCardClicked(OOBEPage oobePage) {
        navigateTo(new TutorialsNavigation.OOBEDetail(oobePage));
    }

    /**
     * Retrieve the list of available OOBE Option Cards. This will return an
     * empty list if for some reason, the data fetch indicates an error.
     *
     * @return a Single object containing the list of available OOBE Cards.
     * This returns a Single object so you can subscribe to it.
     */

    private Single<List<OOBECard>> getAllOOBECards() {
        // A failed query never reaches subscribe, because the error is replaced with an empty
        // list. The screen then shows no cards and the subscription completes normally.
        return this.oobeCardManager.queryOOBECards()
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends List<OOBECard>>>() {
                    @Override
                    public SingleSource<? extends List<OOBECard>> apply(Throwable t) throws Exception {
                        Timber.w(t);
                        return Single.just(CollectionsKt.<OOBECard>emptyList());
                    }
                });
    }

    /**
     * Register this viewmodel for the available observers.
     * Here we make use of the {@link RxUtilsKt#addTo(Disposable, CompositeDisposable)}
     * RxUtil, which is a convenience method to add your subscription to
     * a {@link CompositeDisposable}.
     */

    private void registerObservers() {
        Disposable subscription = getAllOOBECards().subscribe(new Consumer<List<OOBECard>>() {
            @Override
            public void accept(List<OOBECard> oobeCards) {
                // postValue is used because the Single may emit off the main thread. If several
                // lists are posted before delivery, LiveData keeps only the latest.
                TutorialsViewModel.this.getOobeCards().postValue(oobeCards);
            }
        });
        // The subscription is held in the same composite that onCleared acts on.
        RxUtilsKt.addTo(subscription, this.disposable);
    }

}
