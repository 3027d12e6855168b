package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one request type: a Retrofit call that remembers whether it has finished.
 */
public class HttpRequest<T> {
    private final Call<T> call;
    private boolean finished;

    public HttpRequest(Call<T> call) {
        this.call = call;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enqueue(final Callback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                finished = true;
                callback.onResponse(c, response);
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                finished = true;
                callback.onFailure(c, t);
            }
        });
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
