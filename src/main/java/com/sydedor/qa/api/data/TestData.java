/*
 * Supplies what a client run needs: the head of the command chain to execute, the DAOs, and the
 * verifiers notified after the chain finishes.
 */
package com.sydedor.qa.api.data;

import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.listener.Dao;
import com.sydedor.qa.api.listener.VerifierObserver;

import java.util.List;

public interface TestData
{

    public abstract Dao[] getDaos();

    public abstract Command getCmdChain();

    public abstract void registerVerifierObserver( VerifierObserver verifier );

    public abstract void unregisterVerifierObserver( VerifierObserver verifier );
    
    public abstract List<VerifierObserver> getVerifierObservers();

}
