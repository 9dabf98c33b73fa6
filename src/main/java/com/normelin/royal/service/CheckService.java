/*
 * Checks the app version and returns a CheckVersionResponse; can throw JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.response.CheckVersionResponse;

import org.json.JSONException;

public interface CheckService {
    CheckVersionResponse checkVersion() throws JSONException;
}
