package com.alrevex.utils;

/**
 * The same rules as {@link com.alrevex.utils.rules.StringRules}, under the name the API layer
 * imports.
 */
public class StringRules extends com.alrevex.utils.rules.StringRules {
}
