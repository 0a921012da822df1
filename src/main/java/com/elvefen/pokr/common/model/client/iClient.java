/*
 * Lets callers install the observer on a client.
 */
package com.elvefen.pokr.common.model.client;

public interface iClient {

	void setObserver(iClientObserver observer);

}
