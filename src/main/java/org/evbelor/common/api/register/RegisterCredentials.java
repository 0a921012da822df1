package org.evbelor.common.api.register;

/**
 * What a new account is registered with. Subclasses say how.
 */
public abstract class RegisterCredentials {
}
