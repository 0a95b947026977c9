package com.alsania.domain;

import java.io.Serializable;

/** A live-show message definition, kept by message type in the stored map YJLiveShowMessageDefineData.txt. */
public class MessageDefineData implements Serializable {
}
