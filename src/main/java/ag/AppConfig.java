package ag;

/**
 * The app's configuration.
 */
public class AppConfig {
    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** The store the app sells for: the setting commerce.storeCode. */
    public String getStoreCode() {
        return System.getProperty("commerce.storeCode", "blacksuk");
    }
}
