/*
 * Runs each TestData as a MockClient on a fixed thread pool, waits for all of them, then asks the
 * reporter to throw a summary of the failures. The constructor points the JVM-wide default
 * uncaught-exception handler at this runner's reporter, reusing an existing
 * LoadTestUncaughtExceptionHandler, so the most recently built runner receives those errors. run
 * shuts the pool down at its end, so newFixedThreadPool must be called again before a second run.
 */
package com.sydedor.qa.api;

import com.sydedor.qa.api.data.TestData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MockClientRunner implements ClientRunner
{
    private Reporter reporter;
    private String threadNamePrefix;
    private static final String DEFAULT_THREAD_NAME_PREFIX = "MockClientRunner_";


    /**
     * The default pool has one worker, so clients run one after another unless newFixedThreadPool
     * is called first.
     */
    private ExecutorService exe = Executors.newFixedThreadPool( 1 );

    public MockClientRunner()
    {
        this.reporter = new ReporterImpl();

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();


        // TODO should avoid using instanceof for the a bad design
        if ( handler != null && handler instanceof LoadTestUncaughtExceptionHandler )
        {
            (( LoadTestUncaughtExceptionHandler ) Thread.getDefaultUncaughtExceptionHandler())
                    .setData( this.reporter );
        } else
        {
            Thread.setDefaultUncaughtExceptionHandler( new LoadTestUncaughtExceptionHandler( this.reporter ) );
        }
    }

    @Override
    public void newFixedThreadPool( int poolSize )
    {
        this.exe = Executors.newFixedThreadPool( poolSize );
    }
    
    @Override
    public String getThreadNamePrefix()
    {
        return (this.threadNamePrefix == null) ? DEFAULT_THREAD_NAME_PREFIX : this.threadNamePrefix;
    }

    @Override
    public void setThreadNamePrefix( String threadNamePrefix )
    {
        if ( threadNamePrefix == null )
        {
            throw new NullPointerException( "threadNamePrefix cannot be null!" );
        }
        this.threadNamePrefix = threadNamePrefix;
    }

    @Override
    public void run( TestData[] data ) throws Exception
    {
        Thread[] tGroup = new Thread[data.length];
        Future<?>[] futures = new Future<?>[data.length];

        for ( int i = 0; i < tGroup.length; i++ )
        {
            // The pool calls this Thread's run on one of its own workers, so the name set here
            // serves as the key for errors recorded below, not as the name of the thread that
            // actually executes the client.
            tGroup[i] = new Thread( new MockClient( data[i] ) );
            tGroup[i].setName( getThreadNamePrefix() + i );
            futures[i] = exe.submit( tGroup[i] );
        }
        for ( int i = 0; i < futures.length; i++ )
        {
            try
            {
                // Blocks until client i ends; an exception thrown inside the client comes back
                // wrapped in an ExecutionException and is stored under that client's name.
                futures[i].get();
            } catch ( Exception e )
            {
                reporter.add( tGroup[i].getName(), e );
            }
        }
        exe.shutdown();
        while ( !exe.isTerminated() )
        {
        }
        // Throws a TestException if any failure was recorded, otherwise returns normally.
        this.reporter.report();
    }




}
