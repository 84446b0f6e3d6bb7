/*
 * One step of a linked command chain, exposing its test data and its successor.
 */
package com.sydedor.qa.api.cmd;

import com.sydedor.qa.api.data.TestData;

public interface Command
{

    public void execute();

    public TestData getData();

    public void setNext( Command cmd );

    public Command getNext();

}
