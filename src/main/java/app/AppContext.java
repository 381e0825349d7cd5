/*
 * Creates every service once, in onCreate, and keeps each in a field that screens read through
 * getters; the static instance makes it reachable without a Context. createNetwork builds the HTTP
 * client, two Gson instances, three Retrofits and the services on them. createCheckout then puts
 * the checkout services on one shared CommerceRequests, and onCreate finishes with the pieces that
 * need both. Every getter returns null until onCreate has run, and nothing is rebuilt, so base
 * URLs read then stay fixed for the process.
 */
package app;

import android.app.Application;
import android.content.Context;

import addresses.AddressService;

import analytics.AnalyticsTracker;

import basket.DeliveryService;
import basket.LookService;

import checkout.CheckoutManager;

import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;
import com.vallario.data.api.CommerceRequests;
import com.oneiota.meshcommercesdk.retrofit.service.ordertracking.OrderTrackingService;
import com.vallario.data.api.adapter.BannerTypeAdapter;
import com.vallario.data.api.adapter.NavigationTypeAdapter;
import com.vallario.data.api.adapter.ResetDeliveryTypeAdapter;
import com.vallario.data.api.adapter.SocialWallNavigationTypeAdapter;
import com.vallario.data.api.interceptors.AccessTokenAuthInterceptor;
import com.vallario.data.api.interceptors.CommerceAuthInterceptor;
import com.vallario.data.api.interceptors.TokenAuthenticator;
import com.vallario.data.api.services.ContentService;
import com.vallario.data.api.services.CustomerAuthService;
import com.vallario.data.api.services.CustomerService;
import com.vallario.data.api.services.FAQService;
import com.vallario.data.api.services.GetTheLookService;
import com.vallario.data.api.services.GiftCardService;
import com.vallario.data.api.services.HomeContentService;
import com.vallario.data.api.services.LiveSearchService;
import com.vallario.data.api.services.MonetateService;
import com.vallario.data.api.services.NavigationService;
import com.vallario.data.api.services.NewsletterService;
import com.vallario.data.api.services.ProductService;
import com.vallario.data.common.NetworkStatus;
import com.vallario.data.di.*;
import com.vallario.domain.repositories.FasciaConfigRepository;

import countries.CountryRepository;

import customer.CustomerSession;

import giftcards.GiftCardRepository;

import locale.LanguageSettings;

import lookup.FilterService;

import looks.LookRepository;

import orders.OrderTrackingRepository;

import okhttp3.OkHttpClient;
import payments.PaymentService;

import retrofit2.Retrofit;

import wallet.WalletRepository;

/**
 * The app's Application: the one place that creates the app's services and hands them to the screens.
 */
public class AppContext extends Application {
    /**
     * Set in onCreate and never cleared; get returns null before that.
     */
    private static AppContext instance;

    /**
     * These five are built at the end of onCreate, after the network and checkout pieces they
     * depend on.
     */
    private OrderTrackingRepository orderTrackingRepository;
    private OrderTrackingService orderTrackingService;
    private AnalyticsTracker analyticsTracker;
    private CheckoutManager checkoutManager;
    private CastContext castContext;

    /**
     * The interceptors, authenticator and Retrofits read this config; CommerceRequests and the
     * order tracking service read its base URL directly.
     */
    private FasciaConfigRepository fasciaConfigRepository;
    private NetworkStatus networkStatus;
    /**
     * Both Gson instances share one ResetDeliveryTypeAdapter. gson adds the banner and navigation
     * adapters; gsonWithTypeAdapters carries only the reset delivery one.
     */
    private Gson gson;
    private Gson gsonWithTypeAdapters;
    /**
     * Holds a supplier of customerAuthService, because that service comes from a Retrofit built on
     * the client that uses this authenticator.
     */
    private TokenAuthenticator tokenAuthenticator;
    private OkHttpClient nonAuthOkHttpClient;
    private CustomerAuthService customerAuthService;
    private CustomerService customerService;
    private GiftCardService giftCardService;
    /**
     * Built in onCreate from the gift card service, the commerce Gson, the config and the network
     * status.
     */
    private GiftCardRepository giftCardRepository;
    private GetTheLookService getTheLookService;
    private HomeContentService homeContentService;
    private NavigationService navigationService;
    private MonetateService monetateService;
    private FAQService faqService;
    private LiveSearchService liveSearchService;
    /**
     * The one CommerceRequests shared by the checkout services, the look service and order
     * tracking.
     */
    private CommerceRequests commerceRequests;
    private CustomerSession customerSession;
    private DeliveryService deliveryService;
    private CountryRepository countryRepository;
    private AddressService addressService;
    private FilterService filterService;
    private PaymentService paymentService;
    private WalletRepository walletRepository;
    private LanguageSettings languageSettings;
    private LookService lookService;
    private LookRepository lookRepository;
    /**
     * These three are created straight from the commerce Retrofit, not through a factory.
     */
    private NewsletterService newsletterService;
    private ProductService productService;
    private ContentService contentService;

    /** The application context. */
    public static Context get() {
        // Returns the Application typed as Context; callers needing its getters cast it back to
        // AppContext.
        return instance;
    }

    @Override
    public void onCreate() {
        // instance is set before any service is built, so get already works while they are
        // constructed.
        super.onCreate();
        instance = this;
        castContext = new CastContext();
        // Order matters: createCheckout reads the client, the commerce Gson and the config that
        // createNetwork sets, and the lines below read commerceRequests.
        createNetwork();
        createCheckout();
        // LookService needs commerceRequests, so it follows createCheckout; checkoutManager, built
        // last, needs lookService.
        lookService = new LookService(this, commerceRequests);
        lookRepository = new LookRepository(getTheLookService);
        giftCardRepository = new GiftCardRepository(giftCardService, gsonWithTypeAdapters, fasciaConfigRepository, networkStatus);
        // The base URL is read from the config once, here.
        orderTrackingService = new OrderTrackingService(nonAuthOkHttpClient, fasciaConfigRepository.getBaseUrl());
        // Built on the service above and the shared commerceRequests.
        orderTrackingRepository = new OrderTrackingRepository(orderTrackingService, commerceRequests);
        analyticsTracker = new AnalyticsTracker();
        checkoutManager = new CheckoutManager(lookService);
    }

    /** Builds the network module's pieces through its factories, once each, base URLs read now. */
    private void createNetwork() {
        fasciaConfigRepository = new FasciaConfigRepository();
        // The supplier lambdas below capture this local alias of the config field.
        FasciaConfigRepository config = fasciaConfigRepository;
        // Each factory's create takes suppliers of its inputs, and get builds the value; this
        // supplier hands over this Application.
        networkStatus = NetworkModule_ProvideNetworkStatusFactory.create(() -> this).get();
        // A single adapter instance shared by both Gson instances.
        ResetDeliveryTypeAdapter resetDelivery = new ResetDeliveryTypeAdapter();
        gson = NetworkModule_ProvideGsonFactory.create(BannerTypeAdapter::new, NavigationTypeAdapter::new,
                SocialWallNavigationTypeAdapter::new, () -> resetDelivery).get();
        gsonWithTypeAdapters = NetworkModule_ProvideGsonWithTypeAdaptersFactory.create(() -> resetDelivery).get();
        // The supplier reads customerAuthService when called, not now. That field is assigned
        // further down, so the authenticator must not need it before createNetwork finishes.
        tokenAuthenticator = new TokenAuthenticator(config, () -> customerAuthService);
        // The client takes a logging interceptor, a CommerceAuthInterceptor, the interceptor from
        // ProvideHawInterceptorFactory and an AccessTokenAuthInterceptor wrapping the
        // authenticator above, plus that authenticator. All three Retrofits use this one client.
        nonAuthOkHttpClient = NetworkModule_ProvideNonAuthOkHttpFactory.create(
                NetworkModule_ProvideHttpLoggingInterceptorFactory.create(() -> config),
                () -> new CommerceAuthInterceptor(config),
                NetworkModule_ProvideHawInterceptorFactory.create(() -> config),
                () -> new AccessTokenAuthInterceptor(tokenAuthenticator),
                () -> tokenAuthenticator).get();
        // The commerce Retrofit uses gsonWithTypeAdapters; homeContent and liveSearch below use
        // gson.
        Retrofit commerce = NetworkModule_ProvideCustomerAuthRetrofitFactory.create(
                () -> nonAuthOkHttpClient, () -> config, () -> gsonWithTypeAdapters).get();
        Retrofit homeContent = NetworkModule_ProvideHomeContentRetrofitFactory.create(
                () -> nonAuthOkHttpClient, () -> config, () -> gson).get();
        Retrofit liveSearch = NetworkModule_ProvideLiveSearchRetrofitFactory.create(
                () -> nonAuthOkHttpClient, () -> config, () -> gson).get();
        // Services grouped by Retrofit: the first four use commerce, the next four homeContent,
        // and the last liveSearch.
        customerAuthService = NetworkModule_ProvideCustomerAuthServiceFactory.create(() -> commerce).get();
        customerService = NetworkModule_ProvideCustomerServiceFactory.create(() -> commerce).get();
        giftCardService = NetworkModule_ProvideGiftCardServiceFactory.create(() -> commerce).get();
        getTheLookService = NetworkModule_ProvideGetTheLookServiceFactory.create(() -> commerce).get();
        homeContentService = NetworkModule_ProvideHomeContentServiceFactory.create(() -> homeContent).get();
        navigationService = NetworkModule_ProvideNavigationServiceFactory.create(() -> homeContent).get();
        monetateService = NetworkModule_ProvideMonetateServiceFactory.create(() -> homeContent).get();
        faqService = NetworkModule_ProvideFAQServiceFactory.create(() -> homeContent).get();
        liveSearchService = NetworkModule_ProvideLiveSearchServiceFactory.create(() -> liveSearch).get();
        newsletterService = commerce.create(NewsletterService.class);
        productService = commerce.create(ProductService.class);
        contentService = commerce.create(ContentService.class);
    }

    /** The checkout's services, over the network module's client and commerce Gson. */
    private void createCheckout() {
        // The base URL is read once, here; every checkout service below holds this same instance.
        commerceRequests = new CommerceRequests(nonAuthOkHttpClient, gsonWithTypeAdapters, fasciaConfigRepository.getBaseUrl());
        customerSession = new CustomerSession(commerceRequests);
        deliveryService = new DeliveryService(commerceRequests);
        countryRepository = new CountryRepository(commerceRequests);
        addressService = new AddressService(commerceRequests);
        filterService = new FilterService(commerceRequests);
        paymentService = new PaymentService(commerceRequests);
        // Built on customerSession, so it must stay after it.
        walletRepository = new WalletRepository(customerSession);
        // The only checkout piece with no network dependency.
        languageSettings = new LanguageSettings();
    }

    public OrderTrackingRepository getOrderTrackingRepository() {
        return orderTrackingRepository;
    }

    /** The commerce SDK's order tracking service (a stand-in), on the app's client. */
    public OrderTrackingService getOrderTrackingService() {
        return orderTrackingService;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public CheckoutManager getCheckoutManager() {
        return checkoutManager;
    }

    public CastContext getCastContext() {
        return castContext;
    }

    public FasciaConfigRepository getFasciaConfigRepository() {
        return fasciaConfigRepository;
    }

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    /** The Gson of the home content and live search Retrofits. */
    public Gson getGson() {
        return gson;
    }

    /** The Gson of the commerce (customer auth) Retrofit, which the commerce services use. */
    public Gson getGsonWithTypeAdapters() {
        return gsonWithTypeAdapters;
    }

    /** The client every service uses: logging, commerce auth, hawk and access token interceptors and the token authenticator. */
    public OkHttpClient getNonAuthOkHttpClient() {
        return nonAuthOkHttpClient;
    }

    public CustomerAuthService getCustomerAuthService() {
        return customerAuthService;
    }

    public CustomerService getCustomerService() {
        return customerService;
    }

    public GiftCardService getGiftCardService() {
        return giftCardService;
    }

    public GiftCardRepository getGiftCardRepository() {
        return giftCardRepository;
    }

    public GetTheLookService getGetTheLookService() {
        return getTheLookService;
    }

    public HomeContentService getHomeContentService() {
        return homeContentService;
    }

    public NavigationService getNavigationService() {
        return navigationService;
    }

    public MonetateService getMonetateService() {
        return monetateService;
    }

    public FAQService getFaqService() {
        return faqService;
    }

    public LiveSearchService getLiveSearchService() {
        return liveSearchService;
    }

    /** JSON requests to the commerce server (base URL from the config) over the app's client. */
    public CommerceRequests getCommerceRequests() {
        return commerceRequests;
    }

    public CustomerSession getCustomerSession() {
        return customerSession;
    }

    public DeliveryService getDeliveryService() {
        return deliveryService;
    }

    public CountryRepository getCountryRepository() {
        return countryRepository;
    }

    public AddressService getAddressService() {
        return addressService;
    }

    public FilterService getFilterService() {
        return filterService;
    }

    public PaymentService getPaymentService() {
        return paymentService;
    }

    public WalletRepository getWalletRepository() {
        return walletRepository;
    }

    public LanguageSettings getLanguageSettings() {
        return languageSettings;
    }

    /** The basket and session service the screens share. */
    public LookService getLookService() {
        return lookService;
    }

    public LookRepository getLookRepository() {
        return lookRepository;
    }

    public NewsletterService getNewsletterService() {
        return newsletterService;
    }

    public ProductService getProductService() {
        return productService;
    }

    public ContentService getContentService() {
        return contentService;
    }
}
