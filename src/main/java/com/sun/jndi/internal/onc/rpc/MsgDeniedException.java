/*
 * A HardErrorException that only passes its message up, so callers can catch it apart from other
 * hard errors.
 */
package com.sun.jndi.internal.onc.rpc;

public class MsgDeniedException extends HardErrorException {
    public MsgDeniedException(String message) {
	super(message);
    }
}
