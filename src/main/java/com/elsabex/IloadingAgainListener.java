package com.elsabex;

/**
 * Told when the user taps the empty or network-error state to load the page again.
 */
public interface IloadingAgainListener {
    void loadAgain();
}
