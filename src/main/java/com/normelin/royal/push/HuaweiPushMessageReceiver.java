/*
 * Declares an empty class with no fields or methods.
 */
package com.normelin.royal.push;

public class HuaweiPushMessageReceiver {
}
