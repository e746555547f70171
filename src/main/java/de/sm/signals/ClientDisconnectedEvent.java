package de.sm.signals;

import java.io.Serializable;

/**
 * Marker event that a {@link MessageHandler} sends after a client disconnected
 */
public final class ClientDisconnectedEvent implements Serializable
{
}
