package io.microshow.rxffmpeg;

import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Replacement for RxFFmpeg's subscriber (no registry serves it): hears a command's progress
 * ({percent, time in ms}), its end and its error; disposing it cancels the command.
 */
public abstract class RxFFmpegSubscriber implements Subscriber<long[]>, Disposable {
    private Subscription upstream;
    private boolean done;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onSubscribe(Subscription subscription) {
        upstream = subscription;
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(long[] progress) {
        onProgress((int) progress[0], progress[1]);
    }

    @Override
    public void onError(Throwable error) {
        done = true;
        onError(error.getMessage());
    }

    @Override
    public void onComplete() {
        done = true;
        onFinish();
    }

    @Override
    public void dispose() {
        if (!isDisposed()) {
            done = true;
            upstream.cancel();
            onCancel();
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream == null || done;
    }
}
