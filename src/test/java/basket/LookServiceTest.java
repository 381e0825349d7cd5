/*
 * Exercises the application's LookService against the test server through a basket's life: adding
 * a look to the bag, choosing a delivery option, submitting without payment, then clearing the
 * session so the next add makes a new basket. Each service call reports to an Answer, whose await
 * runs StartScreen.settle before reading the recorded value. A second test checks that fetching an
 * unknown basket reports an error code and leaves the service holding no basket.
 */
package basket;

import api.ResultCallback;

import android.content.Context;

import app.AppContext;
import app.ServerTest;
import app.StartScreen;

import cart.AddToBagResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.RequestBuilder;
import session.RequestContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LookServiceTest extends ServerTest {
    /** Records the one answer of a call: the basket, or "error N". */
    private static class Answer implements ResultCallback<AddToBagResponse> {
        /**
         * Holds the AddToBagResponse on success or a string such as "error 404" on failure, and
         * stays null if neither callback has run.
         */
        Object value;

        public void onSuccess(AddToBagResponse result) {
            value = result;
        }

        public void onError(int code) {
            value = "error " + code;
        }

        Object await() throws InterruptedException {
            // The value is read only after settle returns, so a callback that has not run by then
            // leaves await returning null.
            StartScreen.settle();
            return value;
        }
    }

    @Test
    public void eachAnswerBecomesTheBasketUntilTheSessionIsCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LookService service = ((AppContext) context).getLookService();
        RequestContext user = new RequestContext(context);
        Answer added = new Answer();
        // The assertions below expect these three skus to come back as one basket item whose first
        // promo group holds two items, with a subtotal of "340.00".
        service.addToBag(context, user, "bothy-night", "1", "[{\"sku\":\"TENT-700\"},{\"sku\":\"BAG-800\"},{\"sku\":\"JKT-100\"}]", null, null, added);
        AddToBagResponse basket = (AddToBagResponse) added.await();
        RequestBuilder builder = RequestBuilder.getInstance();
        // The service keeps the latest basket it was answered with, so getBasket equals what the
        // callback received.
        assertEquals(basket, service.getBasket());
        assertEquals(1, builder.getItems(basket).size());
        assertEquals(2, builder.getPromoGroups(basket).get(0).getItems().size());
        assertEquals("340.00", builder.getSubtotal(basket));

        Answer chosen = new Answer();
        // Chooses the same-day option on the basket just created, by its id.
        service.lookupOptions(user, context, "same-day", basket.getId(), null, null, chosen);
        assertEquals("Same Day Delivery", ((AddToBagResponse) chosen.await()).getDeliveryInfo().getMethod());
        Answer submitted = new Answer();
        // The basket submitted is whatever the service now holds, which after the lookup carries
        // the chosen delivery.
        service.submitOrder(context, user, false, null, service.getBasket(), null, submitted);
        // Unpaid, the basket takes the details but is not yet an order.
        assertNull(((AddToBagResponse) submitted.await()).getDeliveryInfo().getOrderId());
        assertEquals(submitted.value, service.getSessionToken());

        // After the session and its stored data are cleared the service reports no basket ready,
        // and the following addToBag must answer with a basket whose id differs from the first.
        service.clearSession();
        service.clearSessionData(context);
        assertFalse(service.isBasketReady());
        Answer next = new Answer();
        service.addToBag(context, user, "puddles", "2", "[{\"sku\":\"WELLY-900\"}]", null, null, next);
        assertNotEquals(basket.getId(), ((AddToBagResponse) next.await()).getId());
    }

    @Test
    public void unknownBasketAnswersErrorAndKeepsNoBasket() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LookService service = ((AppContext) context).getLookService();
        Answer answer = new Answer();
        service.fetchBasket(context, new RequestContext(context), answer, "B999");
        // The error callback stores the code, so a 404 answer reads back as "error 404".
        assertEquals("error 404", answer.await());
        // The error answer leaves getBasket null; it does not store a basket.
        assertNull(service.getBasket());
    }
}
