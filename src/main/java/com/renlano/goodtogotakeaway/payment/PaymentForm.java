/*
 * Card fields that saveCreditCard reads to build a Stripe card.
 */
package com.renlano.goodtogotakeaway.payment;

public interface PaymentForm {
    String getCardNumber();

    String getCvc();

    Integer getExpMonth();

    Integer getExpYear();

    String getCurrency();
}
