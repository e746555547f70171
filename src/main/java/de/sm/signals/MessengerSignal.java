/*
 * Port that forwards Parcelable events as event messages through a bound MessageHandler. Events
 * sent before bind are queued and flushed in order when bind is called.
 */
package de.sm.signals;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import java.util.ArrayDeque;

/**
 * Not threadsafe!
 */
public class MessengerSignal<T extends Parcelable> implements Port<T>
{

	private MessageHandler  messenger;
	private ArrayDeque<T> queue;

	public void bind(MessageHandler serviceMessenger)
	{
		messenger = serviceMessenger;
		if (queue != null)
		{

			while (queue.isEmpty() == false)
			{
				send(queue.removeFirst());
			}
			queue = null;
		}
	}

	public void unBind(MessageHandler m)
	{
		// Only the handler currently bound is cleared, so a stale unBind leaves a newer binding in
		// place.
		if (messenger == m)
		{
			messenger = null;
		}
	}

	public void send(T event)
	{
		if (messenger == null)
		{
			if (queue == null)
			{
				queue = new ArrayDeque<>();
			}
			queue.addLast(event);
		}
		else
		{
			// 666 marks an event message for the MessageHandler
			Message msg = Message.obtain(null, 666, 0, 0);
			Bundle data = new Bundle();
			data.putParcelable("data", event);
			msg.setData(data);
			messenger.send(msg);
		}
	}

	@Override
	public void receive(T event)
	{
		send(event);
	}
}
