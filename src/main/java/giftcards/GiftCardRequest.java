/*
 * Carries a customised gift card's details in fields set one by one, with no getters, before
 * GiftCardRepository.addGiftCard sends it.
 */
package giftcards;

/**
 * A customised gift card to add to the basket: sent as JSON to the commerce API.
 */
public class GiftCardRequest {
    /**
     * Identifies the basket the card joins; addGiftCard answers with that basket.
     */
    private String basket;
    private String message;
    /**
     * Each value is a plain string kept as given; no setter converts or checks it against the
     * others.
     */
    private String deliveryMethod;
    private String recipientEmail;
    private String recipientPhone;
    private String recipientName;
    private String senderName;
    private String deliveryDate;
    private String template;

    public void setBasket(String basket) {
        this.basket = basket;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public void setRecipientEmail(String recipientEmail) {
        this.recipientEmail = recipientEmail;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
