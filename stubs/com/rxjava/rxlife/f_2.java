package com.rxjava.rxlife;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Replacement for the life-cycle-bound request: a(observer) delivers on the main thread, and the
 * request is disposed when its owner is destroyed.
 */
public final class f_2<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    f_2(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public void a(Observer<? super T> observer) {
        upstream.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable ->
                owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            disposable.dispose();
                            source.getLifecycle().removeObserver(this);
                        }
                    }
                })).subscribe(observer);
    }
}
