/*
 * A HardErrorException that only passes its message up, so callers can catch it apart from other
 * hard errors.
 */
package com.sun.jndi.internal.onc.rpc;

public class TimeoutException extends HardErrorException {
    public TimeoutException(String message) {
	super(message);
    }
}
