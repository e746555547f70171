package de.sm.signals;

import java.io.Serializable;

/**
 * Marker event that a {@link MessageHandler} sends after a client connected
 */
public final class ClientConnectedEvent implements Serializable
{
}
