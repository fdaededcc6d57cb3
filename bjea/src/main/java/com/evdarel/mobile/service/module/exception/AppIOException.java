package com.evdarel.mobile.service.module.exception;

import java.io.IOException;

/**
 * An I/O failure found by the module itself (no storage to write to, a download longer than
 * announced), carried inside an AppException of the I/O type.
 */
public class AppIOException extends IOException {

	private static final long serialVersionUID = 1L;

	public AppIOException(String message) {
		super(message);
	}
}
