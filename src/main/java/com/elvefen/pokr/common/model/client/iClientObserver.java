/*
 * Observer of login failures; EMPTY_OBSERVER is the no-op default that is used in place of null.
 */
package com.elvefen.pokr.common.model.client;

public interface iClientObserver {

	iClientObserver EMPTY_OBSERVER = new iClientObserver() {
        @Override
        public void onLoginFailed() {
        }
    };
	void onLoginFailed();

}
