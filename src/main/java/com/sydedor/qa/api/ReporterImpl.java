/*
 * Keeps one throwable per key in a map sorted by key. When report is called, it throws a
 * TestException that lists every failure with its class, message and stack trace, following each
 * cause chain down. If nothing was recorded, report returns quietly.
 */
package com.sydedor.qa.api;

import com.sydedor.qa.api.exception.TestException;

import java.util.Map;
import java.util.TreeMap;

public class ReporterImpl implements Reporter
{
    private Map<String, Throwable> errorMap;
    
    public ReporterImpl()
    {
        // TreeMap orders the report by key as plain strings, so "MockClientRunner_10" comes before
        // "MockClientRunner_2".
        errorMap = new TreeMap<String, Throwable>();
    }
    
    @Override
    public void report() throws Exception
    {
        StringBuilder sb = new StringBuilder();
        for ( Map.Entry<String, Throwable> entry : errorMap.entrySet() )
        {
            // Each failure stands under its key, the client's or thread's name.
            sb.append( "\n" ).append( entry.getKey() ).append( ":\n" );
            for ( Throwable throwable = entry.getValue(); throwable != null;
                    throwable = throwable.getCause() )
            {
                collectError( sb, throwable );
            }
        }
        
        // The buffer is empty only when errorMap has no entries, because every entry writes its
        // key header.
        if ( sb.toString().length() != 0 )
        {
            sb.insert( 0, "error count:" + errorMap.size() + "\n" );
            // With a single failure, its throwable becomes the exception's cause and keeps its
            // stack trace; with several, only the text carries them.
            if ( errorMap.size() == 1 )
            {
                Throwable t = errorMap.values().iterator().next();
                throw new TestException( sb.toString(), t );
            } else
            {
                throw new TestException( sb.toString() );
            }
        }
    }
    
    private void collectError( StringBuilder sb, Throwable throwable )
    {
        sb.append( String.format( "[%s]:\n", throwable.getClass().getName() ) );
        sb.append( String.format( "[%s]\n", throwable.getMessage() ) );
        for ( StackTraceElement trace : throwable.getStackTrace() )
        {
            sb.append( String.format( "%s\n", trace.toString() ) );
        }
    }
    
    @Override
    public void add( String threadName, Throwable throwable )
    {
        // A second add with the same key overwrites the first, so only the last failure under each
        // name is reported.
        errorMap.put( threadName, throwable );
    }
    

}
