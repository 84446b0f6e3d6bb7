/*
 * Executes one TestData's command chain on the calling thread, link by link, then notifies the
 * verifiers. The observer list is taken from the TestData; with AbstractTestData it is that
 * object's own list, so registering or unregistering here also changes the data's list.
 */
package com.sydedor.qa.api;

import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.data.TestData;
import com.sydedor.qa.api.listener.VerifierObservable;
import com.sydedor.qa.api.listener.VerifierObserver;

import java.util.List;

public class MockClient implements Runnable, VerifierObservable
{
    private Command cmd;
    private List<VerifierObserver> verifierObservers;

    protected MockClient( TestData data )
    {
        this.cmd = data.getCmdChain();
        this.verifierObservers = data.getVerifierObservers();

    }

    @Override
    public void run()
    {
        Command currentCmd = this.cmd;
        // A do-while, so the chain head must not be null: a null head fails at the first execute.
        // An exception from any command stops the chain and skips the verifier notification.
        do
        {
            currentCmd.execute();
            currentCmd = currentCmd.getNext();
        }
        while ( (currentCmd != null) );
        notifyVerifierObservers();
    }

    @Override
    public void registerVerifierObserver( VerifierObserver verifier )
    {
        this.verifierObservers.add( verifier );
    }

    @Override
    public void unregisterVerifierObserver( VerifierObserver verifier )
    {
        this.verifierObservers.remove( verifier );
    }

    @Override
    public void notifyVerifierObservers()
    {
        // use the first command data in the chain as observers' input
        for ( VerifierObserver verifier : verifierObservers )
        {
            verifier.update( this.cmd.getData() );
        }
    }

}
