/*
 * Empty class with no fields or methods, so it adds no behaviour.
 */
package com.cytanix.wxapi;

public class WXEntryActivity {
}
