/*
 * Robolectric entry point that prepares server-side state, launches one Activity and reports what
 * it shows. start reads system properties in a fixed order: basket and customer first, then the
 * screen class, then an optional order, then intent extras. It sets up the activity, starts media
 * and surfaces, settles, optionally clicks a view and settles again. It then prints the visible
 * texts and writes a PNG of the window and any showing dialog. settle is the shared wait: it runs
 * the main looper until the app's OkHttp client has no running calls and the looper is idle.
 * holdBasket, saveCustomer and PlaceOrder all rely on it.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallario.domain.repositories.FasciaConfigRepository;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import account.Customer;
import api.ResultCallback;
import cart.AddToBagResponse;
import stubserver.CommerceServer;
import session.RequestContext;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not a test; surefire leaves it out unless named):
 * mvn test -Dtest=StartScreen -Dscreen=orders.guestordertracking.GuestOrderTrackingActivity [-Dextras=key=value,...]
 * starts the named Activity (under com.jd.vallario.ui, or a full class name) through the app's Application,
 * -Dbasket=SKU,SKU first putting those products in a basket held by the stand-in server,
 * lets it settle, prints the texts it shows and writes a PNG of its window to target/screens/.
 * -Dclick=id clicks the view with that id name once settled, and a dialog it opens is printed and pictured too.
 * -Dorder=sku,sku [-Dorder.delivery=id] [-Dorder.customer=json] places an order first (PlaceOrder);
 * -Dcustomer=json saves a returning customer first.
 * The stand-in commerce server runs in-process on a free port meanwhile, the app's base URL set to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaHost.RealVideoView.class)
public class StartScreen extends ServerTest {
    /**
     * Starts the stand-in commerce server on a free port and points the app's base-URL setting at it;
     * call it before the Application is created (in a @BeforeClass under Robolectric).
     */
    public static CommerceServer startServer() throws Exception {
        // Port 0 asks for any free port; the URL read back from the started server is what the app
        // is pointed at.
        CommerceServer started = CommerceServer.start(0);
        // Set as a system property so the Application reads this URL when Robolectric later
        // creates it; a value set after that would be missed.
        System.setProperty(FasciaConfigRepository.BASE_URL_SETTING, started.url());
        return started;
    }

    @Test
    public void start() throws Exception {
        String basket = System.getProperty("basket");
        if (basket != null) {
            // holdBasket trims each sku, so "A, B" yields the skus A and B.
            holdBasket(basket.split(","));
        }
        if (System.getProperty("customer") != null) {
            saveCustomer(System.getProperty("customer"));
        }
        // Falls back to the guest order tracking screen when -Dscreen is absent.
        String screen = System.getProperty("screen", "orders.guestordertracking.GuestOrderTrackingActivity");
        // The class is loaded before the order is placed, so a misspelt screen fails before any
        // order exists.
        Class<?> cls = loadScreen(screen);
        if (System.getProperty("order") != null) {
            // When only -Dorder is given, the delivery id defaults to "standard" and the customer
            // to "{}".
            PlaceOrder.place(System.getProperty("order"), System.getProperty("order.delivery", "standard"),
                    System.getProperty("order.customer", "{}"));
        }
        Intent intent = new Intent();
        String extras = System.getProperty("extras", "");
        // Each pair splits at its first '=', so values may contain '='. Pairs with no key or no
        // '=', including the empty default, are skipped. Example: "id=42,note=a=b" puts id as "42"
        // and note as "a=b"; all extras are strings.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
        MediaHost.start(activity, System.getProperty("media.duration"));
        // Lets the requests the activity started finish and their callbacks run before anything is
        // read.
        settle();
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            // The id is looked up by name in the app's package. An unknown name gives 0,
            // findViewById then returns null, and performClick throws.
            activity.findViewById(activity.getResources().getIdentifier(click, "id", activity.getPackageName())).performClick();
            // Settles again so any dialog or request the click started has finished before
            // printing.
            settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + cls.getName() + " shows:");
        printTexts(root, "  ");
        // Only the most recent dialog is considered, and only while it is still showing; a
        // dismissed one is neither printed nor drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("Its dialog shows:");
            printTexts(dialogRoot, "  ");
        }
        // The file is named after the class's simple name, so each run of the same screen
        // overwrites its picture.
        File out = new File("target/screens/" + cls.getSimpleName() + ".png");
        writePng(out, root, dialogRoot);
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /**
     * Puts one of each sku in a new basket on the stand-in server through the app's basket service (as adding to
     * the bag does), so that screens started next work on it.
     */
    public static void holdBasket(String... skus) throws InterruptedException {
        StringBuilder items = new StringBuilder();
        for (String sku : skus) {
            // Builds the JSON array by hand; for example, skus "A" and " B" give
            // [{"sku":"A"},{"sku":"B"}].
            items.append(items.length() == 0 ? "[" : ",").append("{\"sku\":\"").append(sku.trim()).append("\"}");
        }
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // A refusal throws from the callback rather than being returned, and success is only
        // printed with the basket id.
        app.getLookService().addToBag(app, new RequestContext(app), null, "1", items + "]", null, null,
                new ResultCallback<AddToBagResponse>() {
                    @Override
                    public void onSuccess(AddToBagResponse result) {
                        System.out.println("Basket " + result.getId() + " holds " + String.join(", ", skus));
                    }

                    @Override
                    public void onError(int code) {
                        throw new IllegalStateException("The server refused the basket: " + code);
                    }
                });
        // Waits until the server's answer has been handled before returning, so screens started
        // next see the basket.
        settle();
    }

    /** Saves the customer (JSON) on the stand-in server through the app's customer session: a returning customer. */
    public static void saveCustomer(String json) throws InterruptedException {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // The JSON is parsed with the app's type-adapted Gson before it is submitted through the
        // customer session; a refusal throws from the callback.
        app.getCustomerSession().submitCustomer(new RequestContext(app), app, app.getGsonWithTypeAdapters().fromJson(json, Customer.class),
                new ResultCallback<Customer>() {
                    @Override
                    public void onSuccess(Customer result) {
                        System.out.println("Customer " + result.getEmail() + " saved");
                    }

                    @Override
                    public void onError(int code) {
                        throw new IllegalStateException("The server refused the customer: " + code);
                    }
                });
        settle();
    }

    static Class<?> loadScreen(String screen) throws ClassNotFoundException {
        try {
            // Tries the name under the app's ui package first, then as given, so both short and
            // fully qualified names work.
            return Class.forName("com.jd.vallario.ui." + screen);
        } catch (ClassNotFoundException e) {
            return Class.forName(screen);
        }
    }

    /** Runs the main looper until no request of the app's client is in flight and nothing is left to do. */
    public static void settle() throws InterruptedException {
        // Only calls on this client are counted; requests made on other clients are not waited
        // for.
        OkHttpClient client = ((AppContext) RuntimeEnvironment.getApplication()).getNonAuthOkHttpClient();
        // Loops at least once and stops only when no call is running and the looper has nothing
        // queued, because a finished call may post work and that work may start another call.
        do {
            // The short sleep gives OkHttp's background threads time to finish and post callbacks
            // before the looper is run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    static void printTexts(View view, String indent) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so blank input fields print their prompt.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println(indent + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Every depth uses the same indent, so the output is a flat list in tree order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }

    public static void writePng(File out, View... roots) throws Exception {
        // Uses a fixed 1080 by 1920 canvas whatever the device config; each root is measured
        // exactly to it and laid out to fill it.
        int width = 1080;
        int height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Roots are drawn in order onto one bitmap, so a dialog passed after the window is painted
        // over it; null roots are skipped.
        for (View root : roots) {
            if (root == null) continue;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            root.draw(canvas);
        }
        // Creates target/screens when it is missing; an existing file of the same name is
        // overwritten.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
