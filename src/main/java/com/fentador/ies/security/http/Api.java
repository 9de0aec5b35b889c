/*
 * Process-wide Retrofit client exposing one form-encoded lookup POST that answers with an RxJava 2
 * Observable.
 */
package com.fentador.ies.security.http;

import com.fentador.ies.security.*;
import com.fentador.ies.security.http.entity.*;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;

public class Api {
	private static final Api instance = new Api();
	/**
	 * Built during class initialisation, so MyApplication.mApp must already be set; the base URL
	 * comes from a string resource.
	 */
	private final ApiService apiService = new Retrofit.Builder().baseUrl(MyApplication.mApp.getString(R.string.base_url))
			.addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.build().create(ApiService.class);

	public static Api getInstance() { return instance; }

	public ApiService getApiService() { return apiService; }

	public interface ApiService {
		/**
		 * Coordinates go as strings, and flag tells the server whether str came from a scan or was
		 * typed.
		 */
		@FormUrlEncoded
		@POST("parsingUrl")
		Observable<BaseEntity<InfoEntity>> parsingUrl(@Field("longitude") String longitude, @Field("latitude") String latitude,
				@Field("flag") boolean fromScan, @Field("str") String code);
	}
}
