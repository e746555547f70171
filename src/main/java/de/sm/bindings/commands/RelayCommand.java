/*
 * Adapts a function returning an observable into a Command, with a separate observable for
 * availability.
 */
package de.sm.bindings.commands;

import rx.Observable;
import rx.functions.Func0;

/**
 * Relay-Command
 */
public class RelayCommand implements Command {
  private final Func0<Observable<?>> execute;
  private final Observable<Boolean> canExecute;

  public RelayCommand(final Func0<Observable<?>> execute) {
    // Without one given, availability is a single emission of true.
    this(execute, Observable.just(true));
  }

  public RelayCommand(final Func0<Observable<?>> execute, final Observable<Boolean> canExecute) {
    this.execute = execute;
    this.canExecute = canExecute;
  }

  @Override
  public Observable<?> execute() {
    final Observable<?> call = this.execute.call();
    // The function runs on every execute call; a null result becomes an empty observable so
    // callers can always subscribe.
    return call == null ? Observable.empty() : call;
  }

  @Override
  public Observable<Boolean> canExecute() {
    return this.canExecute;
  }
}
