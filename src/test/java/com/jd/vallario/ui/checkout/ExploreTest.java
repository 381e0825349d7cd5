package com.jd.vallario.ui.checkout;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.ServerTest;
import app.StartScreen;
import co.uk.blacks.R;

import static app.StartScreen.settle;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends ServerTest {
    OrderDetailsActivity activity;
    OrderDetailsPresenter presenter;

    void dump(String step) throws Exception {
        settle();
        System.out.println("=== " + step);
        for (String f : new String[] {"deliveryMode", "selectedAddress", "savedAddress", "country", "countryCode", "isNewAddress", "awaitingAddress", "guest", "emailAddress", "paymentMethodId", "paymentData", "payerId"}) {
            Field field = OrderDetailsPresenter.class.getDeclaredField(f);
            field.setAccessible(true);
            Object v = field.get(presenter);
            if (v instanceof account.Address) v = ((account.Address) v).getLine1() + "/" + ((account.Address) v).getPostcode();
            System.out.print(f + "=" + v + " ");
        }
        System.out.println();
        ip.AddToBagResponse b = ((app.AppContext) activity.getApplication()).getLookService().getBasket();
        System.out.println("basket=" + (b == null ? null : b.getId() + " default=" + (b.getDefaultAddress() == null ? null : b.getDefaultAddress().getLine1()) + " info=" + (b.getDeliveryInfo() == null ? null : b.getDeliveryInfo().getMethod()+"/"+b.getDeliveryInfo().getOrderId())));
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Spinner) {
            Spinner s = (Spinner) view;
            System.out.println(indent + "[spinner " + s.getCount() + " sel=" + s.getSelectedItemPosition() + "]");
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")";
            System.out.println(indent + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }

    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void guest() throws Exception {
        StartScreen.holdBasket("JKT-100", "BOOT-200");
        if (System.getProperty("customer") != null) {
            OrderDetailsActivityTest.saveCustomer();
        }
        if (System.getProperty("market") != null) {
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).edit().putString("market", System.getProperty("market")).commit();
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(config.FeatureFlags.SETTINGS, 0).edit().putBoolean("ideal", true).commit();
        }
        Intent intent = new Intent();
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("paymentData")) intent.putExtra(kv[0], com.google.android.gms.wallet.PaymentData.fromJson("{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"" + kv[1] + "\"}}}"));
            else intent.putExtra(kv[0], kv[1]);
        }
        org.robolectric.android.controller.ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        activity = controller.get();
        Field p = OrderDetailsActivity.class.getDeclaredField("presenter");
        p.setAccessible(true);
        presenter = (OrderDetailsPresenter) p.get(activity);
        dump("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isEmpty()) continue;
            String[] a = step.split(":", 2);
            switch (a[0]) {
                case "lookup": type(R.id.delivery_address_lookup_postcode, a[1]); click(R.id.delivery_address_lookup_button); break;
                case "choose": ((Spinner) activity.findViewById(R.id.delivery_address_spinner)).setSelection(Integer.parseInt(a[1])); break;
                case "method": ((ViewGroup) activity.findViewById(R.id.order_details_delivery_method_view)).getChildAt(Integer.parseInt(a[1])).performClick(); break;
                case "store": ((ViewGroup) activity.findViewById(R.id.order_details_store_delivery_view)).getChildAt(Integer.parseInt(a[1])).performClick(); break;
                case "continue": click(R.id.delivery_options_continue_button); break;
                case "names": case "addr": {
                    String[] f = a[1].split(",", -1);
                    int[] ids = {R.id.order_details_delivery_address_first_name, R.id.order_details_delivery_address_address_last_name,
                            R.id.order_details_delivery_address_address_1, R.id.order_details_delivery_address_address_2,
                            R.id.order_details_delivery_address_town, R.id.order_details_delivery_address_county,
                            R.id.order_details_delivery_address_postcode};
                    for (int i = 0; i < ids.length; i++) if (!f[i].isEmpty() || a[0].equals("addr")) type(ids[i], f[i]);
                    if (a[0].equals("addr")) click(R.id.order_details_delivery_address_continue_button);
                    break;
                }
                case "pay": {
                    android.widget.RadioGroup g = activity.findViewById(R.id.order_details_payment_list);
                    ((android.widget.RadioButton) g.getChildAt(Integer.parseInt(a[1]))).setChecked(true);
                    click(R.id.order_details_pay);
                    break;
                }
                case "recreate": controller.recreate(); activity = controller.get(); presenter = (OrderDetailsPresenter) p.get(activity); break;
                case "started": { Intent i = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity(); System.out.println("STARTED " + (i == null ? null : i.getComponent() + " " + i.getData())); break; }
                case "voucher": type(R.id.order_details_voucher, a[1]); click(R.id.order_details_voucher_apply); break;
                case "promo": type(R.id.order_details_promo_code, a[1]); click(R.id.order_details_promo_apply); break;
                case "tab": { com.google.android.material.tabs.TabLayout t = activity.findViewById(R.id.order_details_sides); t.selectTab(t.getTabAt(Integer.parseInt(a[1]))); break; }
                case "click": click(activity.getResources().getIdentifier(a[1], "id", activity.getPackageName())); break;
                default: throw new IllegalArgumentException(step);
            }
            dump(step);
        }
    }
}
