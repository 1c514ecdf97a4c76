/*
 * Callback that receives a raw HTTP response together with its integer request code.
 */
package net.briverix.tataais140.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RetrofitResponse {
    public void onServiceResponse(int reqCode, Response<ResponseBody> response);

}
