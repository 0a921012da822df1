package org.evbelor.common.api.shared.listener;

/**
 * Marks the listeners server events are delivered to.
 */
public interface ActionAndServerEventListener {
}
