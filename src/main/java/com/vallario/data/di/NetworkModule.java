/*
 * Builds the networking graph by hand. One OkHttpClient runs interceptors for logging, the API
 * key, a Hawk signature and a bearer token, with TokenAuthenticator answering 401s. Retrofit
 * instances tie a client and a Gson to a base URL from FasciaConfigRepository, and the services
 * are proxies created from a Retrofit. The build must go in order: config and Gson, then
 * interceptors and authenticator, then the client, then a Retrofit, then the services.
 */
package com.vallario.data.di;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallario.data.api.adapter.BannerTypeAdapter;
import com.vallario.data.api.adapter.NavigationTypeAdapter;
import com.vallario.data.api.adapter.ResetDeliveryTypeAdapter;
import com.vallario.data.api.adapter.SocialWallNavigationTypeAdapter;
import com.vallario.data.api.interceptors.HawkInterceptor;
import com.vallario.data.api.interceptors.TokenAuthenticator;
import com.vallario.data.api.services.CustomerAuthService;
import com.vallario.data.api.services.CustomerService;
import com.vallario.data.api.services.FAQService;
import com.vallario.data.api.services.GetTheLookService;
import com.vallario.data.api.services.GiftCardService;
import com.vallario.data.api.services.HomeContentService;
import com.vallario.data.api.services.LiveSearchService;
import com.vallario.data.api.services.MonetateService;
import com.vallario.data.api.services.NavigationService;
import com.vallario.data.common.NetworkStatus;
import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network module: the HTTP client, the Retrofits on the config's base URLs, the API services
 * and the Gsons. The generated factories beside it call these; app.AppContext wires the factories.
 */
public final class NetworkModule {
    public static final NetworkModule INSTANCE = new NetworkModule();

    private NetworkModule() {
    }

    /**
     * Application interceptors run in the order added. Logging comes first, so it records each
     * request before the later interceptors add their headers. The authenticator acts only on 401
     * answers.
     */
    public OkHttpClient provideNonAuthOkHttp(Interceptor loggingInterceptor, Interceptor commerceAuthInterceptor,
            Interceptor hawkInterceptor, Interceptor accessTokenAuth, TokenAuthenticator authenticator) {
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(commerceAuthInterceptor)
                .addInterceptor(hawkInterceptor)
                .addInterceptor(accessTokenAuth)
                .authenticator(authenticator)
                .build();
    }

    /**
     * Every Retrofit built here parses with the given Gson, so the delivery reset handling covers
     * all services. Retrofit rejects a base URL that does not end in '/', and getBaseUrl ensures
     * that it does.
     */
    private Retrofit retrofit(OkHttpClient client, String baseUrl, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * The auth service belongs on this Retrofit, since its "oauth/token" path resolves against the
     * server root.
     */
    public Retrofit provideCustomerAuthRetrofit(OkHttpClient nonAuthOkHttpClient,
            FasciaConfigRepository fasciaConfigRepository, Gson gson) {
        return retrofit(nonAuthOkHttpClient, fasciaConfigRepository.getCustomerAuthBaseUrl(), gson);
    }

    public Retrofit provideHomeContentRetrofit(OkHttpClient nonAuthOkHttpClient,
            FasciaConfigRepository fasciaConfigRepository, Gson gson) {
        return retrofit(nonAuthOkHttpClient, fasciaConfigRepository.getHomeContentBaseUrl(), gson);
    }

    public Retrofit provideLiveSearchRetrofit(OkHttpClient nonAuthOkHttpClient,
            FasciaConfigRepository fasciaConfigRepository, Gson gson) {
        return retrofit(nonAuthOkHttpClient, fasciaConfigRepository.getLiveSearchBaseUrl(), gson);
    }

    /**
     * Each of these only creates a proxy for its interface; which server it calls depends on the
     * Retrofit passed in.
     */
    public CustomerAuthService provideCustomerAuthService(Retrofit retrofit) {
        return retrofit.create(CustomerAuthService.class);
    }

    public CustomerService provideCustomerService(Retrofit retrofit) {
        return retrofit.create(CustomerService.class);
    }

    public FAQService provideFAQService(Retrofit retrofit) {
        return retrofit.create(FAQService.class);
    }

    public GetTheLookService provideGetTheLookService(Retrofit retrofit) {
        return retrofit.create(GetTheLookService.class);
    }

    public GiftCardService provideGiftCardService(Retrofit retrofit) {
        return retrofit.create(GiftCardService.class);
    }

    public HomeContentService provideHomeContentService(Retrofit retrofit) {
        return retrofit.create(HomeContentService.class);
    }

    public LiveSearchService provideLiveSearchService(Retrofit retrofit) {
        return retrofit.create(LiveSearchService.class);
    }

    public MonetateService provideMonetateService(Retrofit retrofit) {
        return retrofit.create(MonetateService.class);
    }

    public NavigationService provideNavigationService(Retrofit retrofit) {
        return retrofit.create(NavigationService.class);
    }

    /** The banner, navigation and social wall adapters adapt nothing here; the reset delivery one is registered. */
    public Gson provideGson(BannerTypeAdapter bannerTypeAdapter, NavigationTypeAdapter navigationTypeAdapter,
            SocialWallNavigationTypeAdapter socialWallNavigationTypeAdapter,
            ResetDeliveryTypeAdapter resetDeliveryTypeAdapter) {
        return provideGsonWithTypeAdapters(resetDeliveryTypeAdapter);
    }

    /**
     * Gson consults registered factories before its own adapters, so the delivery factory sees
     * every type first and declines those that do not match.
     */
    public Gson provideGsonWithTypeAdapters(ResetDeliveryTypeAdapter resetDeliveryTypeAdapter) {
        return new GsonBuilder().registerTypeAdapterFactory(resetDeliveryTypeAdapter).create();
    }

    /**
     * The interceptor reads its id and key once, so each call yields one bound to the settings of
     * that moment.
     */
    public Interceptor provideHawInterceptor(FasciaConfigRepository fasciaConfigRepository) {
        return new HawkInterceptor(fasciaConfigRepository);
    }

    public Interceptor provideHttpLoggingInterceptor(FasciaConfigRepository fasciaConfigRepository) {
        // Lines go to Logcat under the tag OkHttp.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.d("OkHttp", message));
        // valueOf needs an exact enum name. Any other setting, lower case included, throws
        // IllegalArgumentException here and stops the client being built.
        logging.setLevel(HttpLoggingInterceptor.Level.valueOf(fasciaConfigRepository.getHttpLogLevel()));
        return logging;
    }

    /**
     * Returns a new NetworkStatus on each call; it holds nothing but a context.
     */
    public NetworkStatus provideNetworkStatus(Context context) {
        return new NetworkStatus(context);
    }
}
