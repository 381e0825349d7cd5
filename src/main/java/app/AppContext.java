package app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: the one place that creates the app's services and hands them to the screens.
 */
public class AppContext extends Application {
    private static AppContext instance;

    private xn.OrderTrackingRepository orderTrackingRepository;
    private p8.CastContext castContext;

    /** The application context. */
    public static Context get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        orderTrackingRepository = new xn.OrderTrackingRepository();
        castContext = new p8.CastContext();
    }

    public xn.OrderTrackingRepository getOrderTrackingRepository() {
        return orderTrackingRepository;
    }

    public p8.CastContext getCastContext() {
        return castContext;
    }
}
