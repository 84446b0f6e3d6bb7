/*
 * Collects throwables by key and turns them into a report afterwards.
 */
package com.sydedor.qa.api;

public interface Reporter
{

    public abstract void report() throws Exception ;

    public abstract void add( String key, Throwable value );

}
