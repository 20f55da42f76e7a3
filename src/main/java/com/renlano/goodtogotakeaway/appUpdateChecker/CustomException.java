/*
 * Checked exception that carries only an error message string.
 */
package com.renlano.goodtogotakeaway.appUpdateChecker;

public class CustomException extends Exception {

	public CustomException(String error) {
		super(error);
	}
}
