/*
 * Each instance describes one request: the callback target, the request code, a relative URL and
 * an optional JSON body. callService2 and callMainServiceNew choose the base URL. call then
 * optionally shows a loading dialog and sends the request asynchronously. Back on the main thread
 * it closes the dialog and passes any HTTP response to onServiceResponse; a network failure shows
 * an alert instead.
 */
package net.briverix.tataais140.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.briverix.tataais140.payment.LoadingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends one request, a GET or a POST of a JSON body, relative to a base URL of Constant, and hands
 * every response to the caller's onServiceResponse with the request code.
 */
public class Retrofit2 {

    private Context context;
    private RetrofitResponse retrofitResponse;
    private int reqCode;
    private String url;
    /**
     * Left null by the four-argument constructor, which makes call send a GET. When set, the
     * request becomes a POST with this object as its JSON body.
     */
    private JSONObject body;

    public Retrofit2(Context context, RetrofitResponse retrofitResponse, int reqCode, String url) {
        this.context = context;
        this.retrofitResponse = retrofitResponse;
        this.reqCode = reqCode;
        this.url = url;
    }

    public Retrofit2(Context context, RetrofitResponse retrofitResponse, int reqCode, String url, JSONObject body) {
        this(context, retrofitResponse, reqCode, url);
        this.body = body;
    }

    public void callService2(boolean loader) {
        call(Constant.BASE_LIVESTATUS, loader);
    }

    public void callMainServiceNew(boolean loader) {
        call(Constant.BASE_MAIN_NEWURL, loader);
    }

    private void call(String baseUrl, boolean loader) {
        if (loader) {
            LoadingDialog.showLoadingDialog(context, "Please wait...");
        }
        // Callbacks are posted to the main looper, so onServiceResponse and the alerts can touch
        // views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new client is built on every call. Retrofit rejects a base URL whose path does not end
        // in a slash.
        ApiService service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .build()
                .create(ApiService.class);
        Call<ResponseBody> call = body == null ? service.get(url)
                : service.post(url, RequestBody.create(MediaType.parse("application/json"), body.toString()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LoadingDialog.cancelLoading();
                // Runs for every HTTP status, 4xx and 5xx included, so callers must check
                // isSuccessful before reading the body.
                retrofitResponse.onServiceResponse(reqCode, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the caller's onServiceResponse is never called, so a screen waiting
                // on the reply gets only this alert.
                LoadingDialog.cancelLoading();
                Constant.alertDialog(context, "Unable to reach the server. Please try again.");
            }
        });
    }

    interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String url);

        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }
}
