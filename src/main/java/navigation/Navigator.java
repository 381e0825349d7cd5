/*
 * Starts activities for the app's destinations from a single, eagerly created instance.
 */
package navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.vallario.ui.checkout.OrderDetailsActivity;

/**
 * Opens the app's screens by what they are for.
 */
public class Navigator {
    private static final Navigator INSTANCE = new Navigator();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the basket's checkout at the order details screen (the app has no separate basket
     * screen, so checkout is opened either way), with extras for it when given.
     */
    public void openBasket(Context context, boolean checkout, Bundle extras) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        if (extras != null) {
            // Extras are copied into the intent only when a bundle is given; null leaves it
            // without extras.
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
