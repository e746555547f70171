/*
 * Listens for app broadcasts whose action is "__." plus the canonical name of dataType, the same
 * action BroadcastSignal builds. Each broadcast's "data" extra is delivered by reflection to every
 * listener in the set. The receiver is registered with the Context on the first add and
 * unregistered once the set becomes empty. Listeners added through either add overload share one
 * set.
 */
package de.sm.signals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BroadcastPort<T extends Serializable, K> extends BroadcastReceiver
{
	private Class<T>    dataType;
	/**
	 * Null whenever no listener is held; it is created lazily on add and dropped again when it
	 * empties.
	 */
	private Set<Object> ports;
	private boolean     registered;

	public BroadcastPort(Class<T> dataType)
	{
		this.dataType = dataType;
	}

	public void add(K object, Context c)
	{
		if (ports == null) ports = new HashSet<>();
		// A listener that is already held is ignored, so it gets each event once.
		if (ports.contains(object))
		{
			return;
		}
		ports.add(object);
		activate(c);
	}

	public void add(Port<T> object, Context c)
	{
		if (ports == null) ports = new HashSet<>();
		if (ports.contains(object))
		{
			return;
		}
		ports.add(object);
		activate(c);
	}

	/**
	 * registered guards against registering the same receiver twice.
	 */
	private void activate(Context c)
	{
		if (registered)
		{
			return;
		}
		registered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("__." + dataType.getCanonicalName());
		// Only this app's own broadcasts reach the receiver where the platform lets it say so.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) c.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		else c.registerReceiver(this, filter);
	}

	public void remove(K object, Context c)
	{
		if (ports != null)
		{
			if (ports.contains(object))
			{
				ports.remove(object);
			}
			// The Context given here is the one unregisterReceiver is called on, so it should be
			// the one used when adding.
			if (ports.size() == 0)
			{
				ports = null;
				deactivate(c);
			}
		}
	}

	public void remove(Port<T> object, Context c)
	{
		if (ports != null)
		{
			if (ports.contains(object))
			{
				ports.remove(object);
			}
			if (ports.size() == 0)
			{
				ports = null;
				deactivate(c);
			}
		}
	}

	public void removeAll(Context c)
	{
		if (ports != null) ports.clear();
		ports = null;
		deactivate(c);

	}

	private void deactivate(Context c)
	{
		if (!registered)
		{
			return;
		}
		c.unregisterReceiver(this);
		registered = false;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (ports == null || intent.getExtras() == null) return;
		// A copy, as a listener may leave the port while it handles the event.
		for (Object object : new ArrayList<>(ports))
		{
			sendTo(object, (T) intent.getExtras().getSerializable("data"));
		}
	}

	private void sendTo(Object port, T event)
	{
		try
		{
			boolean success = false;
			for (Method m : port.getClass().getMethods())
			{
				// Only public methods taking exactly one parameter whose type equals dataType
				// match, so a method taking a supertype is skipped. Every matching method is
				// invoked, and a failure in one is printed and does not stop delivery to the other
				// listeners.
				if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0].equals(dataType))
				{
					m.invoke(port, event);
					success = true;
				}
			}
			if (!success)
			{
				Log.e("SIGNAL", "Listener configured, but no matching function found for event :" + dataType + " and class " + port.getClass().getCanonicalName());
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
	}
}
