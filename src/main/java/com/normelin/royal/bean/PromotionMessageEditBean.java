package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * Held by the promotion message screen; no field of it is read anywhere.
 */
public class PromotionMessageEditBean implements Serializable {
}
