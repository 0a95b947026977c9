/*
 * Groups the month and week Period lists; both lists are required and non-null.
 */
package com.alsania.domain

data class TimePeriodBean(
    val monthPeriodList: List<Period>,
    val weekPeriodList: List<Period>
)
