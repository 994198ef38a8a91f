/*
 * Stand-in for the marketing SDK's AppsFlyer conversion listener. The stand-in has no
 * attribution to report, so it calls no method on it.
 */
package com.ultra.market.third.interfaces;

public interface OnProxyAppsFlyerConversionListener {
}
