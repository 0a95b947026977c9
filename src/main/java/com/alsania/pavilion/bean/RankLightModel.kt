/*
 * Wraps a list of RankLightData that may be null, not just empty.
 */
package com.alsania.pavilion.bean

import java.util.ArrayList

data class RankLightModel(val rankDataList: ArrayList<RankLightData>?)
