/*
 * The configuration that MarketSDK.init hands on to the forwarded SDK. Nothing reads a setting
 * from it yet, so it holds none.
 */
package com.misaza.market;

public class MkConfig {
}
