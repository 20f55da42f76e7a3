package com.renlano.goodtogotakeaway.model;

/**
 * DealsActivity only constructs one; it holds nothing.
 */
public class PizzaDeal {
}
