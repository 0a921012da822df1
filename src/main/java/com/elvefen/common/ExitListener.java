package com.elvefen.common;

/**
 * Told once when the app exits.
 */
public interface ExitListener {
    void onExit();
}
