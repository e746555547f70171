/*
 * Sends a Serializable event as an app broadcast that the BroadcastPort for the same event class
 * receives.
 */
package de.sm.signals;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class BroadcastSignal<T extends Serializable>
{
	private final String applicationPackage;

	public BroadcastSignal(String applicationPackage)
	{
		this.applicationPackage = applicationPackage;
	}

	public void send(T event, Context c)
	{
		Intent intent = new Intent();

		if (applicationPackage != null) // without a package any receiver gets the broadcast
		{
			intent.setPackage(applicationPackage);
		}
		// The action must equal "__." plus the canonical class name that BroadcastPort filters on.
		intent.setAction("__." + event.getClass().getCanonicalName());
		intent.putExtra("data", event);
		c.sendBroadcast(intent);
	}

}
