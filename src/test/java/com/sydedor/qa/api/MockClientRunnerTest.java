/*
 * Tests MockClientRunner using clients built from lambda steps. Each test checks one behaviour:
 * that a chain runs head to tail and its verifiers then receive the head data; that failures are
 * gathered into one TestException starting "error count:N"; that each failure is keyed by
 * thread-name prefix plus client index; that the cause is set only for a single failure; and that
 * an uncaught exception in a thread a client starts is reported by the newest runner.
 */
package com.sydedor.qa.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sydedor.qa.api.ClientFixtures.StepCommand;
import com.sydedor.qa.api.data.GenericTestData;
import com.sydedor.qa.api.data.TestData;
import com.sydedor.qa.api.exception.TestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MockClientRunnerTest
{
    /**
     * Needs at least one step, or steps[0] throws ArrayIndexOutOfBoundsException. Only the head is
     * built on the returned data; every later step gets its own fresh GenericTestData.
     */
    private static GenericTestData client( Runnable... steps )
    {
        GenericTestData data = new GenericTestData();
        StepCommand head = new StepCommand( data, steps[0] );
        StepCommand last = head;
        for ( int i = 1; i < steps.length; i++ )
        {
            StepCommand next = new StepCommand( new GenericTestData(), steps[i] );
            last.setNext( next );
            last = next;
        }
        // The head is stored as the chain of the returned data, which is where the runner is
        // expected to start.
        data.setCmdChain( head );
        return data;
    }

    @Test
    public void runsEachChainInOrderThenHandsTheHeadDataToItsVerifiers() throws Exception
    {
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        GenericTestData a = client( () -> first.add( "a1" ), () -> first.add( "a2" ) );
        GenericTestData b = client( () -> second.add( "b1" ) );
        // Each verifier records "verified" only when it is handed the very same head data object;
        // any other object records "other data" and fails the assertions.
        a.registerVerifierObserver( args -> first.add( args[0] == a ? "verified" : "other data" ) );
        b.registerVerifierObserver( args -> second.add( args[0] == b ? "verified" : "other data" ) );

        MockClientRunner runner = new MockClientRunner();
        // Two threads let a and b run at the same time; each list is touched by only one client.
        runner.newFixedThreadPool( 2 );
        runner.run( new TestData[] { a, b } );

        // The expected order means steps run head to tail and the verifier runs after the whole
        // chain.
        assertEquals( Arrays.asList( "a1", "a2", "verified" ), first );
        assertEquals( Arrays.asList( "b1", "verified" ), second );
    }

    @Test
    public void oneFailureIsReportedUnderItsKeyWithItsCause()
    {
        IllegalStateException boom = new IllegalStateException( "boom" );
        // The failing client sits at index 1, so with the default prefix its expected key is
        // "MockClientRunner_1".
        TestData[] clients = { client( () -> {} ), client( () -> { throw boom; } ) };

        TestException e = assertThrows( TestException.class,
                () -> new MockClientRunner().run( clients ) );

        assertTrue( e.getMessage().startsWith( "error count:1\n" ) );
        assertTrue( e.getMessage().contains( "MockClientRunner_1:\n" ) );
        assertTrue( e.getMessage().contains( "[boom]" ) );
        // The report is expected to carry the exception text in brackets and a mention of this
        // test class.
        assertTrue( e.getMessage().contains( "MockClientRunnerTest" ) );
        // With exactly one failure, the thrown exception wraps it one level deep, so the original
        // exception is the cause's cause.
        assertSame( boom, e.getCause().getCause() );
    }

    @Test
    public void failuresOfCommandsAndVerifiersAreCountedAndKeyedByPrefix()
    {
        GenericTestData verified = client( () -> {} );
        verified.registerVerifierObserver( args -> { throw new IllegalStateException( "bad body" ); } );
        // Index 0 fails inside its command and index 1 fails inside its verifier; the expected
        // count of 2 shows both kinds are counted.
        TestData[] clients = { client( () -> { throw new IllegalArgumentException( "bad step" ); } ),
                verified };
        MockClientRunner runner = new MockClientRunner();
        // The prefix replaces "MockClientRunner_" in the keys, giving client_0 and client_1 here.
        runner.setThreadNamePrefix( "client_" );

        TestException e = assertThrows( TestException.class, () -> runner.run( clients ) );

        assertTrue( e.getMessage().startsWith( "error count:2\n" ) );
        assertTrue( e.getMessage().contains( "client_0:\n" ) );
        assertTrue( e.getMessage().contains( "[bad step]" ) );
        assertTrue( e.getMessage().contains( "client_1:\n" ) );
        assertTrue( e.getMessage().contains( "[bad body]" ) );
        // With more than one failure, no cause is attached.
        assertNull( e.getCause() );
        assertThrows( NullPointerException.class, () -> runner.setThreadNamePrefix( null ) );
    }

    @Test
    public void aThreadStartedByAClientIsReportedByTheNewestRunner()
    {
        // This runner is created and discarded; the test expects only the newest one to report the
        // worker thread's exception.
        new MockClientRunner();
        MockClientRunner newest = new MockClientRunner();
        TestData worker = client( () ->
        {
            // An uncaught exception in this thread is keyed by the thread's own name, worker-7,
            // not by the runner's prefix.
            Thread t = new Thread( () -> { throw new IllegalStateException( "lost" ); }, "worker-7" );
            t.start();
            try
            {
                // The join makes the worker finish, and its exception happen, before the client's
                // step returns.
                t.join();
            } catch ( InterruptedException e )
            {
                // Runnable cannot throw checked exceptions, so the interruption is rethrown as an
                // unchecked one.
                throw new IllegalStateException( e );
            }
        } );

        TestException e = assertThrows( TestException.class,
                () -> newest.run( new TestData[] { worker } ) );

        assertTrue( e.getMessage().contains( "worker-7:\n" ) );
        assertTrue( e.getMessage().contains( "[lost]" ) );
    }
}
