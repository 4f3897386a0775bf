package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

/**
 * Replacement for the life-cycle binder that the app was written against (no registry serves it):
 * c(owner) binds a request to the owner's life cycle.
 */
public final class h_2 {
    public static <T> ObservableConverter<T, f_2<T>> c(LifecycleOwner owner) {
        return upstream -> new f_2<>(upstream, owner);
    }
}
