/*
 * Holds no data; receivers act on the event type alone.
 */
package com.alsania.event;

public class GuildTaskRedPointUpdate {
}
