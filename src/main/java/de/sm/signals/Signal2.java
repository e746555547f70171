/*
 * Fan-out Port: each event sent or received goes to every added port. Each port is held once, in
 * HashSet order.
 */
package de.sm.signals;

import java.util.HashSet;
import java.util.Set;

public class Signal2<T> implements Port<T>
{

	private Class<T>     clazz;
	private Set<Port<T>> ports;

	public Signal2(Class<T> clazz)
	{
		this.clazz = clazz;
	}

	public void add(Port<T> port)
	{
		if (ports == null) ports = new HashSet<>();
		ports.add(port);
	}

	public void remove(Port<T> port)
	{
		if (ports != null)
		{
			ports.remove(port);
		}
	}

	public void send(T event)
	{
		if (ports != null)
		{
			for (Port<T> port : ports)
			{
				port.receive(event);
			}
		}
	}

	@Override
	public void receive(T data)
	{
		send(data);
	}

	public void sendUnchecked(Object data)
	{
		// The cast is unchecked. MessageHandler compares getEventClass with the data's class
		// before calling this.
		send((T) data);
	}

	public Class<T> getEventClass()
	{
		return clazz;
	}

}
