/*
 * Records any uncaught exception in a Reporter, keyed by the failing thread's name, so failures on
 * background threads reach the final report. The reporter can be swapped after construction, which
 * lets one installed handler serve successive runners.
 */
package com.sydedor.qa.api;

import org.apache.log4j.Logger;

public class LoadTestUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
    private static Logger logger = Logger.getLogger( LoadTestUncaughtExceptionHandler.class );

    private Reporter reporter;
    
    public LoadTestUncaughtExceptionHandler( Reporter reporter )
    {
        this.reporter = reporter;
    }

    @Override
    public void uncaughtException( Thread t, Throwable e )
    {
        reporter.add( t.getName(), e );            
    }

    public Reporter getReport()
    {
        return reporter;
    }

    public void setData( Reporter reporter )
    {
        this.reporter = reporter;
    }

}
