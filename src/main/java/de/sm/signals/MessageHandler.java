/*
 * Handler on one side of a Messenger link. It keeps the connected client Messengers and sends
 * messages to all of them. Incoming event messages (what 666, a Parcelable under "data") go to
 * each added Signal2 port whose event class equals the data's class. As a Port it can subscribe to
 * signals through addSignal, and it wraps each received event into such a message for the clients.
 * With caching, messages sent while no client is connected are queued and flushed in order on the
 * next add.
 */
package de.sm.signals;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import roboguice.util.Ln;

public class MessageHandler extends Handler implements Port
{
	public static final int MSG_REGISTER_CLIENT   = 3110;
	public static final int MSG_UNREGISTER_CLIENT = 333;

	private Context                context;
	private ArrayDeque<Message>    queue;
	private List<Signal2<?>>       portmap = new ArrayList<Signal2<?>>();
	private Set<Messenger>         clients = new HashSet<>();
	public final  Signal2<ClientConnectedEvent>    clientConnectedSignal    = new Signal2<>(ClientConnectedEvent.class);
	public final  Signal2<ClientDisconnectedEvent> clientDisconnectedSignal = new Signal2<>(ClientDisconnectedEvent.class);
	/**
	 * When true, send queues messages while no client is connected instead of dropping them.
	 */
	private final boolean                          caching;
	private final String                           name;

	public MessageHandler(boolean caching, String name)
	{
		this.caching = caching;
		this.name = name;
	}

	public void setContext(Context context)
	{
		if (context == null) this.context = null;
		else this.context = context.getApplicationContext();
	}

	public int numClients()
	{
		return clients.size();
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case MSG_REGISTER_CLIENT:
				Ln.d(name + ": registering client");
				add(msg.replyTo);
				break;
			case MSG_UNREGISTER_CLIENT:
				Ln.d(name + ": unregistering client");
				remove(msg.replyTo);
				break;
			case 666: // event message carrying a parcelable under "data"
				if (context == null)
				{
					Ln.e(name + ": Context not set!");
				}
				else
				{
					// Without the app's class loader, app-defined Parcelable classes in the bundle
					// could not be resolved. This is why setContext must be called before events
					// arrive.
					msg.getData().setClassLoader(context.getClassLoader());
					Parcelable data = msg.getData().getParcelable("data");
					if (data == null)
					{
						Ln.e(name + ": data NULL");
					}
					else
					{
						for (Signal2<?> port : portmap)
						{
							// Exact class equality, so a subclass of a port's event class is not
							// delivered.
							if (port.getEventClass().equals(data.getClass())) port.sendUnchecked(data);
						}
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}

	public void add(Messenger client)
	{
		clients.add(client);
		// The new client is already in clients, so send skips the caching branch and the queued
		// messages go out instead of being queued again.
		if (queue != null)
		{
			while (queue.isEmpty() == false)
			{
				send(queue.removeFirst());
			}
			queue = null;
		}
		clientConnectedSignal.send(new ClientConnectedEvent());
	}

	public void remove(Messenger client)
	{
		clients.remove(client);
		// The disconnected signal fires even if the client was not in the set.
		clientDisconnectedSignal.send(new ClientDisconnectedEvent());
	}

	public void addPort(Signal2<?> port)
	{
		portmap.add(port);
	}

	public void removePort(Signal2<?> port)
	{
		portmap.remove(port);
	}

	public void addSignal(Signal2<? extends Parcelable> signal)
	{
		signal.add(this);
	}

	public void removeSignal(Signal2<? extends Parcelable> signal)
	{
		signal.remove(this);
	}

	public void send(Message msg)
	{
		if (caching && clients.size() == 0)
		{
			if (queue == null)
			{
				queue = new ArrayDeque<Message>();
			}
			queue.addLast(msg);
		}
		else
		{
			List<Messenger> dead = new ArrayList<>();
			for (Messenger client : clients)
			{
				try
				{
					client.send(msg);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
					dead.add(client);
				}
			}
			// A client whose process died is dropped, so later messages are cached when none is left.
			for (Messenger client : dead) remove(client);
		}
	}

	@Override
	public void receive(Object event)
	{
		// what 666 is the event code that handleMessage dispatches to ports.
		Message msg = Message.obtain(null, 666, 0, 0);
		Bundle data = new Bundle();
		data.putParcelable("data", (Parcelable) event);
		msg.setData(data);
		send(msg);

	}
}
