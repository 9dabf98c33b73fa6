package com.normelin.royal.response;

import java.io.Serializable;

/**
 * The answer of CheckService.checkVersion. Nothing implements that service and none of its fields
 * is read anywhere.
 */
public class CheckVersionResponse implements Serializable {
}
