/*
 * Empty Serializable class with no fields, so its instances carry no data.
 */
package com.alrevex.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
}
