/*
 * Commands for registration, login, logout, connection retry or abort, and shutdown on the client
 * side.
 */
package com.elvefen.pokr.common.controller.client;

import org.evbelor.common.api.register.RegisterCredentials;

public interface iClientController {
	void execRegisterAsGuest();
	void execRegister(RegisterCredentials registerCredentials);
	void execLogin();
	void execLogout();
	void execAbortConnect();
	void execRetryConnect();
	void execShutDown();
}
