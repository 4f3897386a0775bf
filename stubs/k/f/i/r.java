package k.f.i;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for the request builder's GET request: q adds a query parameter, b runs the request
 * on OkHttp off the main thread and parses the JSON body with Gson.
 */
public final class r {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final HttpUrl.Builder url;

    r(String path) {
        url = HttpUrl.get(p.baseUrl).resolve(path).newBuilder();
    }

    public r q(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> b(Class<T> type) {
        Request request = new Request.Builder().url(url.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
