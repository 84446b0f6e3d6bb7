package com.sydedor.qa.api.listener;

/**
 * It is the interface which needs to be implemented 
 * as a subject in observer patterns.
 */
public interface VerifierObservable {
	
	/**
	 * Subjects hold the observers registered here and run them on notifyVerifierObservers.
	 */
	public void registerVerifierObserver(VerifierObserver observer);
	
	public void unregisterVerifierObserver(VerifierObserver observer);
	
	public void notifyVerifierObservers();

}
