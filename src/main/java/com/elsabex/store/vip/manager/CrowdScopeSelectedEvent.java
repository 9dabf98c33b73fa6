package com.elsabex.store.vip.manager;

import java.util.HashMap;

/**
 * The scope picked for a marketing crowd: the chosen third-level and second-level scopes, id to
 * name.
 */
public class CrowdScopeSelectedEvent {

    public HashMap<Integer, String> mSelectedScopes;
    public HashMap<Integer, String> mSecondScopes;

    public CrowdScopeSelectedEvent(HashMap<Integer, String> selectedScopes, HashMap<Integer, String> secondScopes) {
        mSelectedScopes = selectedScopes;
        mSecondScopes = secondScopes;
    }
}
