/*
 * Unchecked exception for the ORM package, so callers need not declare it; its constructors mirror
 * RuntimeException's message and cause forms.
 */
package org.alrolor.android.orm;

/**
 * ORM 异常
 * 
 */
public class ORMException extends RuntimeException {

	private static final long serialVersionUID = -2824839292758533657L;

	public ORMException() {
	}

	public ORMException(String s) {
		super(s);
	}

	public ORMException(Throwable cause) {
		super(cause);
	}

	public ORMException(String s, Throwable cause) {
		super(s, cause);
	}

}
