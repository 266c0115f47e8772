/*
 * Declares a class with no fields or methods, so an instance carries no data.
 */
package com.vellavex.lock.net.beans.receive;

public class PieChartBean {
}
