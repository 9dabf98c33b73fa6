package com.normelin.royal.bean.citywide;

import java.io.Serializable;

/**
 * Only held in lists; no field is read anywhere.
 */
public class NewBoutiqueCategoryBean implements Serializable {
}
