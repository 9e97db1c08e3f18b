/*
 * Retrofit interface declaring four POST calls to the payment server, each answered with a
 * BaseEncResponse. The token call sends only a request body. The key exchange adds UUID, AppName
 * and AppInfo headers. The SDK search and order calls add KeyInfo, Signature and KeyID headers on
 * top of those three.
 */
package app.net.api;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import tw.com.lanrifen.paymentkit.core.api.simple.res.BaseEncResponse;

public interface ApiService {

    @POST("/api/token")
    Call<BaseEncResponse> getToken(@Body RequestBody body);

    @POST("/api/key_exchange")
    Call<BaseEncResponse> keyExchange(@Header("UUID") String uuid,
                                      @Header("AppName") String appName,
                                      @Header("AppInfo") String appInfo,
                                      @Body RequestBody body);

    /**
     * Takes the same seven arguments in the same order as createOrder, so both calls can be built
     * from one set of header values.
     */
    @POST("/api/search_sdk")
    Call<BaseEncResponse> searchSdk(@Header("UUID") String uuid,
                                            @Header("AppName") String appName,
                                            @Header("AppInfo") String appInfo,
                                            @Header("KeyInfo") String keyInfo,
                                            @Header("Signature") String signature,
                                            @Header("KeyID") String keyId,
                                            @Body RequestBody body);

    @POST("/api/order")
    Call<BaseEncResponse> createOrder(@Header("UUID") String uuid,
                                      @Header("AppName") String appName,
                                      @Header("AppInfo") String appInfo,
                                      @Header("KeyInfo") String keyInfo,
                                      @Header("Signature") String signature,
                                      @Header("KeyID") String keyId,
                                      @Body RequestBody body);

}
