package com.galvavik.message.connection.events

import com.galvavik.messagehub.domain.Payload

/** The connection is up for the user. */
class ConnectionEvent(val uid: String)

/** Connecting or reading failed. */
class ErrorEvent(val error: Throwable?)

/** A message came in. */
class MessageEvent(val data: Payload)
