/*
 * Connects a bound service's Messenger to a local MessageHandler. On connect, the service
 * Messenger becomes a client of the handler. A register message is then sent with replyTo set to
 * the local incoming Messenger, so the service's handler adds this side as a client in turn.
 * release unregisters and drops the client. onServiceDisconnected only drops it. serviceBound
 * turns any repeated call into a no-op.
 */
package de.sm.signals;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import roboguice.util.Ln;

public class ServiceConnector implements ServiceConnection
{
	private boolean  serviceBound;
	private Messenger serviceMessenger;
	private MessageHandler messageHandler;
	private Messenger      incomingMessenger;

	public ServiceConnector(MessageHandler messageHandler)
	{
		this.messageHandler = messageHandler;
		incomingMessenger = new Messenger(messageHandler);

	}

	@Override
	public void onServiceConnected(ComponentName component, IBinder service)
	{
		Ln.d("Service Connected: " + component.flattenToString());
		serviceMessenger = new Messenger(service);
		// Adding the client first flushes any messages the handler has cached to the service.
		messageHandler.add(serviceMessenger);
		try
		{
			Message msg = Message.obtain(null, MessageHandler.MSG_REGISTER_CLIENT);
			msg.replyTo = incomingMessenger;
			serviceMessenger.send(msg);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName component)
	{
		Ln.d("Service disconnected");
		// Also false after release, so a later disconnect callback does not remove the client or
		// fire the disconnected signal again.
		if (serviceBound)
		{
			messageHandler.remove(serviceMessenger);
			serviceBound = false;
			serviceMessenger = null;
		}
	}

	public void release()
	{
		if (serviceBound)
		{
			try
			{
				Message msg = Message.obtain(null, MessageHandler.MSG_UNREGISTER_CLIENT);
				msg.replyTo = incomingMessenger;
				serviceMessenger.send(msg);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			messageHandler.remove(serviceMessenger);
			serviceBound = false;
			serviceMessenger = null;
		}
	}

	public boolean isBound()
	{
		return serviceBound;
	}
}
