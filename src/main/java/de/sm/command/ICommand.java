package de.sm.command;

/**
 * Command interface
 */
public interface ICommand {
    /**
     * Called by CommandDispatcher.dispatch.
     */
    void execute();
}
