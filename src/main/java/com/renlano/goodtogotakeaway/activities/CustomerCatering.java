/*
 * Switches the reservation form into catering mode by overriding two hooks of CustomerReservation.
 */
package com.renlano.goodtogotakeaway.activities;

import com.renlano.goodtogotakeaway.model.CustReservation;
import com.renlano.goodtogotakeaway.model.ResponseObject;
import com.renlano.goodtogotakeaway.web.WebServiceHelper;

/**
 * Catering request: the reservation form with its occasion, sent through postCateringDetails.
 */
public class CustomerCatering extends CustomerReservation {

    @Override
    protected boolean isCatering() {
        return true;
    }

    @Override
    protected ResponseObject send(CustReservation reservation) {
        // Unlike the reservation's send, this posts once and sends no follow-up mail.
        return WebServiceHelper.postCateringDetails(reservation);
    }
}
