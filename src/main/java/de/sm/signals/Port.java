/*
 * Sink for events of type T that chains signals and handlers.
 */
package de.sm.signals;

public interface Port<T>
{

	public void receive(T data);
}
