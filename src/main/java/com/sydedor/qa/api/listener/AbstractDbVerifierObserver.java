package com.sydedor.qa.api.listener;

import com.sydedor.qa.api.data.TestData;

public abstract class AbstractDbVerifierObserver implements VerifierObserver {

	@Override
	public Object update(Object... args) {
		// args[0] must be a TestData; an empty args array throws ArrayIndexOutOfBoundsException,
		// and another type throws ClassCastException.
		TestData testData = (TestData)args[0];
		assertDb(testData.getDaos());
		return testData;
	}

	/**
	 * All of DB assertions should be placed here.
	 * Implement template pattern here
	 */
	public abstract Object assertDb(Dao... daos);
}
