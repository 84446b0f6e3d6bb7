/*
 * Contract for running a group of TestData items, with a settable thread name prefix and a
 * configurable worker pool size.
 */
package com.sydedor.qa.api;

import com.sydedor.qa.api.data.TestData;

/**
 *  All implements should NOT be thread-safe !
 * 
 * 
 */
public interface ClientRunner
{

    public abstract void run( TestData[] testDataGroup ) throws Exception;

    public abstract String getThreadNamePrefix();

    public abstract void setThreadNamePrefix( String threadNamePrefix );
    
    public void newFixedThreadPool( int poolSize );

}
