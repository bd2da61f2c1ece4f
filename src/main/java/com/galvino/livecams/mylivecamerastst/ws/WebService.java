/*
 * Declares the Retrofit HTTP calls the app makes. Methods taking @Url use the full address the
 * caller gives, while the others have fixed paths. The live-camera methods post form fields to
 * server endpoints and read camera lists as CamsResponse, and other replies come back raw as
 * ResponseBody. Each method returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.galvino.livecams.mylivecamerastst.ws;

import com.galvino.livecams.mylivecamerastst.model.ExampleLatlon;
import com.galvino.livecams.mylivecamerastst.model.LiveCams.CamsResponse;
import com.galvino.livecams.mylivecamerastst.model.weather.ExampleWeather;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WebService {

    /**
     * The whole request URL, including any query string, comes from the caller.
     */
    @GET
    Call<ExampleWeather> getWaetherDetails(@Url String url);

    @GET
    Call<ExampleLatlon> getLatlonFrmIp(@Url String url);


    @GET
    Call<ResponseBody> getTranslationPojo2(@Url String url);


    /**
     * The key and lang already in the path's query string are sent again as form fields, alongside
     * text.
     */
    @POST("/api/v1.5/tr/translate?lang=en-ru&key=API-KEY")
    @FormUrlEncoded
    Call<ResponseBody> getTRans(@Field("key") String key,
                                @Field("text") String text,
                                @Field("lang") String lang);

    // The base URL itself, with the four values as query parameters.
    @POST(".")
    Call<ResponseBody> getTranslatedString(@Query("key") String key, @Query("q") String encodedText, @Query("target") String to, @Query("source") String from);


    @POST
    Call<ResponseBody> getTranslatedStringThroughCompleteUrl(@Url String url);


    /**
     * A path starting with a slash resolves against the base URL's host and drops any path the
     * base URL has. All seven values go out as form fields, with city_name sent under the field
     * name "name".
     */
    @FormUrlEncoded
    @POST("/index.php/Api_V1/insertLiveCamsData")
    Call<ResponseBody> postLiveCamsData(
            @Field("url_mjpeg") String cameraUrl,
            @Field("thumbnail") String thumbnail,
            @Field("country") String country,
            @Field("city") String city,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("name") String city_name
    );

    /**
     * Sends id and city_name as the form fields id and name.
     */
    @FormUrlEncoded
    @POST("/index.php/Api_V1/updatetable")
    Call<ResponseBody> updateLiveCamsData(
            @Field("id") int id,
            @Field("name") String city_name
    );

    /**
     * Sends id and numberOfItems as form fields and parses the reply into CamsResponse.
     */
    @FormUrlEncoded
    @POST("/index.php/Api_V1/getAllCamsPagination")
    Call<CamsResponse> getAllCams(
            @Field("id") int id,
            @Field("numberOfItems") int numberOfItems
    );

    @FormUrlEncoded
    @POST("/index.php/Api_V1/getAllCamsByCountry")
    Call<CamsResponse> getCamsByCountry(
            @Field("country") String country
    );

    /**
     * Sends the same paging fields as getAllCams plus the search query.
     */
    @FormUrlEncoded
    @POST("/index.php/Api_V1/getAllCamsByQueryPagination")
    Call<CamsResponse> getAllCamsBySearch(
            @Field("id") int id,
            @Field("numberOfItems") int numberOfItems,
            @Field("query") String query
    );

}
