/*
 * A plain holder of nine strings with no parsing of its own. CustomerReservation fills every field
 * but restoId from trimmed form text, so those eight are never null once the form builds it.
 */
package com.renlano.goodtogotakeaway.model;

/**
 * A table reservation or catering request, filled from the form and posted as it is.
 * occassion is sent only with a catering request.
 */
public class CustReservation {
    /**
     * Taken from PrefManager, not from the form.
     */
    private String restoId;
    private String name;
    /**
     * Held as text. The form only checks that it is not blank, so the value is not guaranteed to
     * be a number.
     */
    private String noofguest;
    /**
     * Date and time are free text exactly as typed, with no format enforced.
     */
    private String date;
    private String time;
    private String email;
    private String mobile;
    /**
     * The one form field allowed to be empty.
     */
    private String message;
    private String occassion;

    public String getRestoId() {
        return restoId;
    }

    public void setRestoId(String restoId) {
        this.restoId = restoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoofguest() {
        return noofguest;
    }

    public void setNoofguest(String noofguest) {
        this.noofguest = noofguest;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOccassion() {
        return occassion;
    }

    public void setOccassion(String occassion) {
        this.occassion = occassion;
    }
}
