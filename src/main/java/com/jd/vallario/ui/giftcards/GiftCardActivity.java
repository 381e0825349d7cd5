/*
 * Opens one of two gift card screens as the whole content view, chosen by the "fragment" string
 * extra on the launching intent.
 */
package com.jd.vallario.ui.giftcards;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.vallario.ui.giftcards.fragments.GiftCardBalanceFragment;
import com.jd.vallario.ui.giftcards.fragments.GiftCardCustomisationFragment;

/**
 * Hosts a gift card screen: the balance check, or the card customisation when the extra
 * "fragment" is "customisation".
 */
public class GiftCardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment that already exists, so
        // adding one again would put a duplicate on top of it.
        if (savedInstanceState == null) {
            // Calling equals on the literal means a missing extra (null) does not throw and
            // selects the balance screen.
            boolean customisation = "customisation".equals(getIntent().getStringExtra("fragment"));
            // commitNow applies the transaction at once instead of queueing it.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    customisation ? new GiftCardCustomisationFragment() : new GiftCardBalanceFragment()).commitNow();
        }
    }
}
