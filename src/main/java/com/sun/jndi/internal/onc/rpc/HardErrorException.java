/*
 * An IOException subtype that carries only a message; MsgDeniedException and TimeoutException
 * extend it, so callers can catch all three together.
 */
package com.sun.jndi.internal.onc.rpc;

import java.io.IOException;

public class HardErrorException extends IOException {
    public HardErrorException(String message) {
	super(message);
    }
}
