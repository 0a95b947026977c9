/*
 * Declares an empty class with no state; only its type carries meaning.
 */
package com.alsania.event

class RefreshTaskListEvent
