/*
 * Checks that update on an AbstractDbVerifierObserver passes the data's DAOs to assertDb and
 * returns the data itself.
 */
package com.sydedor.qa.api.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.sydedor.qa.api.data.GenericTestData;

import org.junit.Test;

public class AbstractDbVerifierObserverTest {

	@Test
	public void handsTheDataDaosToAssertDb() {
		Dao[] daos = { new Dao() {}, new Dao() {} };
		// A one-slot array lets the anonymous class record its argument, since captured locals
		// must be effectively final.
		Object[] asserted = new Object[1];
		GenericTestData data = new GenericTestData();
		data.setDaos(daos);
		AbstractDbVerifierObserver verifier = new AbstractDbVerifierObserver() {
			@Override
			public Object assertDb(Dao... given) {
				asserted[0] = given;
				return null;
			}
		};
		assertSame(data, verifier.update(data));
		assertArrayEquals(daos, (Dao[]) asserted[0]);
	}
}
