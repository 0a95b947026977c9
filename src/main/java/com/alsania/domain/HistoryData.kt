/*
 * Immutable value that pairs a list of OperationAnalysis records with two description strings.
 */
package com.alsania.domain

data class HistoryData(
    val operationAnalysisList: List<OperationAnalysis>,
    val desc: String,
    val monthDesc: String
) {
}
