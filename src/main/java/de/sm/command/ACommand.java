/*
 * Lets a command send itself to the shared dispatcher, which runs it.
 */
package de.sm.command;

public abstract class ACommand implements ICommand{

	public void dispatch(){
		CommandDispatcher.instance().dispatch(this);
	}
}
