/*
 * Holds one payment: screens set the card, customer and amount fields through setters, and the
 * two-argument parser fills the result fields txnId, orderId, paymode and paidmsg from a
 * transaction reply. The one-argument parser reads nothing and toJson builds nothing, so only
 * those four fields ever come from JSON through this class.
 */
package com.renlano.goodtogotakeaway.model;

import org.json.JSONObject;

/**
 * A payment request, handed between screens under "PAYMENT", and, through the two-argument
 * parser, the "transactionDetails" of its result.
 */
public class Payment implements IJConverter {
    /**
     * The request side: restaurant, customer and amount are set by the calling screen.
     */
    private String restoId;
    private String customerId;
    private String amount;
    /**
     * Set and read only through its own accessors; neither parser fills it from JSON.
     */
    private PaymentDetail paymentDetail;
    private String cardNumber;
    private String nameOnCard;
    private String email;
    private String cvc;
    private String expMonth;
    private String expYear;
    /**
     * Only the setter fills it; neither parser touches the card or token fields.
     */
    private String token;
    private String txnId;
    private String orderId;
    private String paymode;
    private String paidmsg;

    /**
     * No reply is read this way; returns this unchanged.
     */
    @Override
    public Object fromJson(JSONObject jsonObject) {
        return this;
    }

    /**
     * Reads "transactionDetails". The flag only picks this overload and is not read.
     */
    public Object fromJson(JSONObject jsonObject, boolean transaction) {
        // A null object returns this with the result fields as they were.
        if (jsonObject != null) {
            try {
                // Missing keys give "" from optString, so a reply without txnId leaves an empty
                // id, not null.
                setTxnId(jsonObject.optString("txnId"));
                setOrderId(jsonObject.optString("orderId"));
                // paymode and paidmsg are kept as the reply's text; nothing here checks their
                // values.
                setPaymode(jsonObject.optString("paymode"));
                setPaidmsg(jsonObject.optString("paidmsg"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PaymentDetail getPaymentDetail() {
        return paymentDetail;
    }

    public void setPaymentDetail(PaymentDetail paymentDetail) {
        this.paymentDetail = paymentDetail;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getPaidmsg() {
        return paidmsg;
    }

    public void setPaidmsg(String paidmsg) {
        this.paidmsg = paidmsg;
    }
}
