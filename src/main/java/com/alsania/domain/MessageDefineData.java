package com.alsania.domain;

import java.io.Serializable;

/** One message definition of the cached message-define file, kept by its key. */
public class MessageDefineData implements Serializable {
}
