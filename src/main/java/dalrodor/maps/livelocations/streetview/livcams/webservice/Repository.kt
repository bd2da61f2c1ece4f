/*
 * Loads the famous places with one Retrofit call and reports progress and outcome through the
 * ApiResponse callbacks. Without a connection, only onInternetError is called. Otherwise
 * showProgress comes first, and hideProgress is called just before either onResponseSuccess or
 * onFail. The callbacks run on the main thread because the service comes from ServiceGenerator.
 */
package dalrodor.maps.livelocations.streetview.livcams.webservice

import android.content.Context

import com.galvino.livecams.mylivecamerastst.utils.Utils
import com.galvino.livecams.mylivecamerastst.ws.ServiceGenerator

import dalrodor.maps.livelocations.streetview.livcams.models.serverFamousPlaces.FamousPlaces

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET

/**
 * Fetches the famous places and reports each step to the ApiResponse.
 */
class Repository(private val context: Context, private val apiResponse: ApiResponse) {

    interface ApiResponse {
        fun showProgress()
        fun hideProgress()
        fun onResponseSuccess(responseData: FamousPlaces)
        fun onFail(msg: String)
        fun onInternetError(msg: String)
    }

    interface FamousPlacesService {
        @GET("famous_places")
        fun getFamousPlaces(): Call<FamousPlaces>
    }

    companion object {
        /**
         * The famous-places service's address; the start and the tests point it at the local server.
         */
        @JvmField
        var baseUrl = "http://famousplaces.example/"
    }

    fun fetchApiData() {
        if (!Utils.isNetworkConnected(context)) {
            apiResponse.onInternetError("No internet connection")
            return
        }
        apiResponse.showProgress()
        // A new Retrofit instance is built on every fetch, so a changed baseUrl applies from the
        // next call.
        ServiceGenerator.createService(FamousPlacesService::class.java, baseUrl).getFamousPlaces()
            .enqueue(object : Callback<FamousPlaces> {
                override fun onResponse(call: Call<FamousPlaces>, response: Response<FamousPlaces>) {
                    apiResponse.hideProgress()
                    val body = response.body()
                    // A successful reply with an empty body also counts as a failure; a 404, for
                    // example, reports "Server error 404".
                    if (response.isSuccessful && body != null) {
                        apiResponse.onResponseSuccess(body)
                    } else {
                        apiResponse.onFail("Server error " + response.code())
                    }
                }

                override fun onFailure(call: Call<FamousPlaces>, t: Throwable) {
                    apiResponse.hideProgress()
                    // Network errors and body parsing failures land here; a throwable without a
                    // message falls back to the fixed text.
                    apiResponse.onFail(t.message ?: "Request failed")
                }
            })
    }
}
