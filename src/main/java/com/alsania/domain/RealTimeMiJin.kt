/*
 * Holds a mutable list of Entity objects as one RealTimeMiJin value.
 */
package com.alsania.domain

data class RealTimeMiJin(val entities: MutableList<Entity>)
