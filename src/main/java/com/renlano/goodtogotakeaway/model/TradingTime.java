package com.renlano.goodtogotakeaway.model;

import java.io.Serializable;

/**
 * Only the element type of Trading's tradingTimeList, which nothing fills. Serializable because
 * Trading is.
 */
public class TradingTime implements Serializable {
}
