/*
 * Pairs an action, returned as an observable, with an observable of whether it may run.
 */
package de.sm.bindings.commands;

import rx.Observable;

/**
 * Kommandos
 */
public interface Command
{
    Observable<?> execute();

    Observable<Boolean> canExecute();
}
