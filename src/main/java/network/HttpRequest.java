package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one request type: a Retrofit call that remembers whether it has finished. Its callback
 * runs on the main thread, as screens update their views from it.
 */
public class HttpRequest<T> {
    private final Call<T> call;
    private boolean finished;

    public HttpRequest(Call<T> call) {
        this.call = call;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enqueue(final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> c, final Response<T> response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                        callback.onResponse(c, response);
                    }
                });
            }

            @Override
            public void onFailure(final Call<T> c, final Throwable t) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                        callback.onFailure(c, t);
                    }
                });
            }
        });
    }

    /**
     * Runs the call on this thread, for work that is already off the main thread.
     */
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    public boolean isFinished() {
        return finished;
    }
}
