/*
 * Shared dispatcher that runs each command at once, on the calling thread.
 */
package de.sm.command;

public class CommandDispatcher {

	private static final CommandDispatcher _instance = new CommandDispatcher();

	public static CommandDispatcher instance(){
		return _instance;
	}

	public void dispatch(ICommand command){
		command.execute();
	}
}
