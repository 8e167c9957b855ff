package com.daltanor.cortex.ui.dna.home

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo as addToComposite

/** Call form of RxKotlin's addTo: keeps [disposable] in [compositeDisposable] and returns it. */
internal fun addTo(disposable: Disposable, compositeDisposable: CompositeDisposable): Disposable =
    disposable.addToComposite(compositeDisposable)
