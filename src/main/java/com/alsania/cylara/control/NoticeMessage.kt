/*
 * Carries a single notice string as one immutable value.
 */
package com.alsania.cylara.control

class NoticeMessage(val notice: String)
