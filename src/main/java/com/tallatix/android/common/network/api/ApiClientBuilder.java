/*
 * Turns a Retrofit service interface into a working object. Each call to create builds a fresh
 * OkHttpClient and Retrofit with four pieces: the base URL from NetConfig, a Gson converter, an
 * interceptor that adds the bean's fields to every request URL, and a call adapter that wraps each
 * Call in HttpRequest. setParams must come before create, because the interceptor captures the
 * bean reference at create time.
 */
package com.tallatix.android.common.network.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tallatix.android.common.config.NetConfig;
import com.tallatix.android.model.json.BaseBeen;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import network.HttpRequest;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the service interfaces: setParams(bean) then create(Service.class). The bean's fields
 * go out as query parameters of every call; each call comes back as an HttpRequest.
 */
public class ApiClientBuilder {
    /**
     * May stay null, in which case requests go out unchanged.
     */
    private BaseBeen params;

    public ApiClientBuilder setParams(BaseBeen params) {
        this.params = params;
        return this;
    }

    public <S> S create(Class<S> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor(params))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetConfig.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(new HttpRequestAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    static class ParamsInterceptor implements Interceptor {
        private final BaseBeen params;

        ParamsInterceptor(BaseBeen params) {
            this.params = params;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (params == null) {
                return chain.proceed(request);
            }
            HttpUrl.Builder url = request.url().newBuilder();
            // The bean is serialized again for every request, so later changes to its fields show
            // up in later calls. Gson leaves out null fields, and nested objects or arrays are
            // skipped because they are not primitives.
            JsonObject fields = new Gson().toJsonTree(params).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    // setQueryParameter replaces a parameter of the same name, so the bean wins
                    // over the method's own @Query. For example, book/info?page=1 with a bean
                    // field page of 2 goes out as page=2. POST form fields are left untouched,
                    // since only the URL changes.
                    url.setQueryParameter(field.getKey(), field.getValue().getAsString());
                }
            }
            return chain.proceed(request.newBuilder().url(url.build()).build());
        }
    }

    static class HttpRequestAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try other adapter factories for return types other than
            // HttpRequest.
            if (getRawType(returnType) != HttpRequest.class) {
                return null;
            }
            // The type argument is what Gson parses. For example,
            // HttpRequest<RetrofitResult<BookInfoData>> gives RetrofitResult<BookInfoData>, while
            // a raw HttpRequest falls back to Object.
            final Type responseType = returnType instanceof ParameterizedType
                    ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
            return new CallAdapter<Object, HttpRequest<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public HttpRequest<Object> adapt(Call<Object> call) {
                    return new HttpRequest<>(call);
                }
            };
        }
    }
}
