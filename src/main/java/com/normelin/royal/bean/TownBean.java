package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * A town (street) under an area; the service returns lists of it, no field is read anywhere.
 */
public class TownBean implements Serializable {
}
