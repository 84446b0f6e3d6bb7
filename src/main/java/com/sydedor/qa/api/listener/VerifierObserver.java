package com.sydedor.qa.api.listener;

/**
 * It is the interface which needs to be implemented 
 * as a observer in observer patterns.
 */
public interface VerifierObserver {

	/**
	 * The implementations in this package return the data object they received as args[0].
	 */
	public Object update(Object... args);
	
}
