/*
 * Base for commands that hold typed test data and a link to the next command. execute delegates to
 * invoke, and setNext builds the singly linked chain that MockClient walks.
 */
package com.sydedor.qa.api.cmd;

import com.sydedor.qa.api.data.TestData;

abstract class AbstractCommand<T extends TestData> implements Command
{
    protected T testData = null;
    private Command nextCmd;

    AbstractCommand( T testData )
    {
        this.testData = testData;
    }

    @Override
    public void execute()
    {
        invoke();
    }

    protected abstract void invoke();



    @Override
    public T getData()
    {
        return testData;
    }


    @Override
    public void setNext( Command cmd )
    {
        nextCmd = cmd;

    }

    @Override
    public Command getNext()
    {
        return nextCmd;
    }

}
