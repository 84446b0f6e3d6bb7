/*
 * Defines an unchecked exception with a message and an optional cause, so callers need not declare
 * it.
 */
package com.sydedor.qa.api.exception;

/**
 * Custom wrapper of RuntimeException
 */
public class TestException extends RuntimeException {

	private static final long serialVersionUID = 2840725284320309564L;

	/**
	 * Keeps the given throwable as the cause, so its stack trace is reported along with this
	 * message.
	 */
	public TestException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public TestException(String message) {
		super(message);
	}
}
