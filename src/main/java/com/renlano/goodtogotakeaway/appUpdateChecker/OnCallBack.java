/*
 * Callback reporting success, a force flag and a message; returns a boolean.
 */
package com.renlano.goodtogotakeaway.appUpdateChecker;

public interface OnCallBack {
    public  boolean Done(boolean isSuccess, boolean isForce, String message);
}
