/*
 * Test data whose command chain and DAOs are set from outside; both stay null until their setters
 * run, and MockClient needs a non-null chain head.
 */
package com.sydedor.qa.api.data;

import com.sydedor.qa.api.cmd.Command;
import com.sydedor.qa.api.listener.Dao;

public class GenericTestData extends AbstractTestData
{
    
    private Command cmd;
    private Dao[] daos;
    
    @Override
    public Dao[] getDaos()
    {
        return daos;
    }
    
    public void setDaos( Dao[] daos )
    {
        this.daos = daos;
    }

    @Override
    public Command getCmdChain()
    {
        return cmd;
    }

    public void setCmdChain( Command cmd )
    {
        this.cmd = cmd;
    }


}
