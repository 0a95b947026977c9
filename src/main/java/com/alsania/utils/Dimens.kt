/*
 * Turns a fixed set of dip sizes into pixel Ints through DensityUtils.dipToPx and keeps each
 * result for reuse. Every size is a private lazily initialised val, so the conversion runs on the
 * first read of that size, and later reads return the same Int unchanged. Some sizes can be read
 * from outside through get-prefixed properties whose getters only forward to the matching private
 * val. No size depends on another, so they can be read in any order, but each holds whatever
 * DensityUtils gives at the moment of its first read.
 */
package com.alsania.utils

/**
 * Because this is a Kotlin object, the singleton is created on first access to Dimens; creating it
 * only builds the lazy holders and runs none of the conversions.
 */
object Dimens {
    /**
     * The lazy delegate uses the default synchronized mode, so if two threads read the same size
     * for the first time at once, dipToPx still runs only once for it and both threads get the
     * same Int.
     */
    private val dimen0 by lazy { DensityUtils.dipToPx(0f) }

    private val dimen0_1 by lazy { DensityUtils.dipToPx(0.1f) }

    /**
     * A read of one entry never forces any other entry, so each lazy holder resolves on its own
     * schedule.
     */
    private val dimen0_5 by lazy { DensityUtils.dipToPx(0.5f) }

    private val dimen1 by lazy { DensityUtils.dipToPx(1f) }

    private val dimen1_5 by lazy { DensityUtils.dipToPx(1.5f) }
    /**
     * This getter has no backing field. Each call reads dimen2; the first read triggers the
     * conversion and later calls return the cached Int, with no other size computed as a side
     * effect.
     */
    val getDimen2:Int
    get() = dimen2

    /**
     * It is declared after the getter that uses it, which is fine. The lazy is only resolved when
     * the getter runs, and by then the object has finished initialising.
     */
    private val dimen2 by lazy { DensityUtils.dipToPx(2f) }
    private val dimen2_5 by lazy { DensityUtils.dipToPx(2.5f) }
    private val dimen3 by lazy { DensityUtils.dipToPx(3f) }
    private val dimen4 by lazy { DensityUtils.dipToPx(4f) }
    private val dimen5 by lazy { DensityUtils.dipToPx(5f) }
    /**
     * Callers receive the converted pixel Int, not the dip value, so sizes passed to code that
     * expects dips would be converted twice.
     */
    val getDimen5: Int
        get() = dimen5

    private val dimen6 by lazy { DensityUtils.dipToPx(6f) }
    private val dimen7 by lazy { DensityUtils.dipToPx(7f) }
    val getDimen7: Int
        get() = dimen7
    /**
     * Fractional inputs such as 7.5f go to dipToPx as a Float, but the stored value is an Int, so
     * the size ends up as a whole pixel count in whatever way dipToPx produces it.
     */
    private val dimen7_5 by lazy { DensityUtils.dipToPx(7.5f) }
    private val dimen8 by lazy { DensityUtils.dipToPx(8f) }
    val getDimen8: Int
        get() = dimen8



    /**
     * After its first read a value stays fixed in this object, so a later change in screen density
     * is not reflected in sizes that were already converted.
     */
    private val dimen8_75 by lazy { DensityUtils.dipToPx(8.75f) }
    private val dimen9 by lazy { DensityUtils.dipToPx(9f) }
    private val dimen10 by lazy { DensityUtils.dipToPx(10f) }
    val getDimen10: Int
        get() = dimen10
    private val dimen11 by lazy { DensityUtils.dipToPx(11f) }
    private val dimen11_5 by lazy { DensityUtils.dipToPx(11.5f) }
    private val dimen12 by lazy { DensityUtils.dipToPx(12f) }
    private val dimen13 by lazy { DensityUtils.dipToPx(13f) }
    private val dimen14 by lazy { DensityUtils.dipToPx(14f) }
    val getDimen14: Int
        get() = dimen14
    /**
     * Inputs such as 14.7f and 8.75f are used exactly as written in the Float literal; dipToPx is
     * the only step that changes them.
     */
    private val dimen14_7 by lazy { DensityUtils.dipToPx(14.7f) }
    private val dimen15 by lazy { DensityUtils.dipToPx(15f) }
    val getDimen15: Int
        get() = dimen15
    private val dimen16 by lazy { DensityUtils.dipToPx(16f) }
    private val dimen17 by lazy { DensityUtils.dipToPx(17f) }
    val getDimen17: Int
        get() = dimen17
    private val dimen18 by lazy { DensityUtils.dipToPx(18f) }
    val getDimen18: Int
        get() = dimen18
    private val dimen19 by lazy { DensityUtils.dipToPx(19f) }
    private val dimen20 by lazy { DensityUtils.dipToPx(20f) }
    val getDimen20: Int
        get() = dimen20
    private val dimen21 by lazy { DensityUtils.dipToPx(21f) }
    private val dimen22 by lazy { DensityUtils.dipToPx(22f) }
    val getDimen22: Int
        get() = dimen22
    private val dimen22_5 by lazy { DensityUtils.dipToPx(22.5f) }
    private val dimen23 by lazy { DensityUtils.dipToPx(23f) }
    private val dimen24 by lazy { DensityUtils.dipToPx(24f) }
    private val dimen25 by lazy { DensityUtils.dipToPx(25f) }
    private val dimen26 by lazy { DensityUtils.dipToPx(26f) }
    private val dimen26_5 by lazy { DensityUtils.dipToPx(26.5f) }
    private val dimen27 by lazy { DensityUtils.dipToPx(27f) }
    private val dimen27_5 by lazy { DensityUtils.dipToPx(27.5f) }
    private val dimen28 by lazy { DensityUtils.dipToPx(28f) }
    private val dimen29 by lazy { DensityUtils.dipToPx(29f) }
    private val dimen30 by lazy { DensityUtils.dipToPx(30f) }
    private val dimen32 by lazy { DensityUtils.dipToPx(32f) }
    private val dimen33 by lazy { DensityUtils.dipToPx(33f) }
    private val dimen33_5 by lazy { DensityUtils.dipToPx(33.5f) }
    private val dimen34 by lazy { DensityUtils.dipToPx(34f) }
    private val dimen35 by lazy { DensityUtils.dipToPx(35f) }
    private val dimen36 by lazy { DensityUtils.dipToPx(36f) }
    private val dimen37 by lazy { DensityUtils.dipToPx(37f) }
    private val dimen37_5 by lazy { DensityUtils.dipToPx(37.5f) }
    private val dimen39 by lazy { DensityUtils.dipToPx(39f) }
    private val dimen40 by lazy { DensityUtils.dipToPx(40f) }
    private val dimen42 by lazy { DensityUtils.dipToPx(42f) }
    private val dimen43 by lazy { DensityUtils.dipToPx(43f) }
    private val dimen44 by lazy { DensityUtils.dipToPx(44f) }
    private val dimen45 by lazy { DensityUtils.dipToPx(45f) }
    val getDimen45: Int
        get() = dimen45
    private val dimen46 by lazy { DensityUtils.dipToPx(46f) }
    private val dimen47 by lazy { DensityUtils.dipToPx(47f) }
    private val dimen48 by lazy { DensityUtils.dipToPx(48f) }
    private val dimen50 by lazy { DensityUtils.dipToPx(50f) }
    val getDimen50: Int
        get() = dimen50
    private val dimen52 by lazy { DensityUtils.dipToPx(52f) }
    val getDimen52: Int
        get() = dimen52
    private val dimen54 by lazy { DensityUtils.dipToPx(54f) }
    private val dimen55 by lazy { DensityUtils.dipToPx(55f) }
    val getDimen55: Int
        get() = dimen55
    private val dimen56 by lazy { DensityUtils.dipToPx(56f) }
    private val dimen58 by lazy { DensityUtils.dipToPx(58f) }
    private val dimen59 by lazy { DensityUtils.dipToPx(59f) }
    private val dimen60 by lazy { DensityUtils.dipToPx(60f) }
    val getDimen60: Int
        get() = dimen60

    private val dimen64 by lazy { DensityUtils.dipToPx(64f) }
    private val dimen65 by lazy { DensityUtils.dipToPx(65f) }
    /**
     * Follows the same pattern as the whole-number entries; the underscore in the name marks the
     * decimal point of the dip value passed in, 67.5f here.
     */
    private val dimen67_5 by lazy { DensityUtils.dipToPx(67.5f) }
    val getDimen67_5: Int
        get() = dimen67_5
    private val dimen70 by lazy { DensityUtils.dipToPx(70f) }
    private val dimen71 by lazy { DensityUtils.dipToPx(71f) }
    private val dimen72 by lazy { DensityUtils.dipToPx(72f) }
    private val dimen75 by lazy { DensityUtils.dipToPx(75f) }
        /**
         * The indentation differs from the lines around it, but Kotlin ignores that; this is still
         * a member getter forwarding to dimen75.
         */
        val getDimen75: Int
        get() = dimen75
    private val dimen77 by lazy { DensityUtils.dipToPx(77f) }
    private val dimen78 by lazy { DensityUtils.dipToPx(78f) }
    private val dimen80 by lazy { DensityUtils.dipToPx(80f) }
    private val dimen82_5 by lazy { DensityUtils.dipToPx(82.5f) }
    val getDimen82_5: Int
        get() = dimen82_5
    private val dimen83 by lazy { DensityUtils.dipToPx(83f) }
    private val dimen84 by lazy { DensityUtils.dipToPx(84f) }
    private val dimen85 by lazy { DensityUtils.dipToPx(85f) }
    private val dimen86 by lazy { DensityUtils.dipToPx(86f) }
    private val dimen88 by lazy { DensityUtils.dipToPx(88f) }
    private val dimen90 by lazy { DensityUtils.dipToPx(90f) }
    val getDimen90: Int
        get() = dimen90
    private val dimen92 by lazy { DensityUtils.dipToPx(92f) }
    private val dimen95 by lazy { DensityUtils.dipToPx(95f) }
    private val dimen96 by lazy { DensityUtils.dipToPx(96f) }
    private val dimen100 by lazy { DensityUtils.dipToPx(100f) }
    /**
     * Each public getter adds no caching of its own; all caching sits in the private lazy behind
     * it, so two getters that forwarded to the same private val would always agree.
     */
    val getDimen100: Int
        get() = dimen100
    private val dimen105 by lazy { DensityUtils.dipToPx(105f) }
    private val dimen106 by lazy { DensityUtils.dipToPx(106f) }
    private val dimen108 by lazy { DensityUtils.dipToPx(108f) }
    private val dimen109 by lazy { DensityUtils.dipToPx(109f) }
    private val dimen110 by lazy { DensityUtils.dipToPx(110f) }
    private val dimen113 by lazy { DensityUtils.dipToPx(113f) }
    private val dimen115 by lazy { DensityUtils.dipToPx(115f) }
    private val dimen116 by lazy { DensityUtils.dipToPx(116f) }
    private val dimen120 by lazy { DensityUtils.dipToPx(120f) }
    val getDimen120: Int
        get() = dimen120
    private val dimen125 by lazy { DensityUtils.dipToPx(125f) }
    private val dimen128 by lazy { DensityUtils.dipToPx(128f) }
    private val dimen130 by lazy { DensityUtils.dipToPx(130f) }
    val getDimen130: Int
        get() = dimen130
    private val dimen135 by lazy { DensityUtils.dipToPx(135f) }
    private val dimen139_5 by lazy { DensityUtils.dipToPx(139.5f) }
    private val dimen140 by lazy { DensityUtils.dipToPx(140f) }
    private val dimen141 by lazy { DensityUtils.dipToPx(141f) }
    private val dimen145 by lazy { DensityUtils.dipToPx(145f) }
    private val dimen150 by lazy { DensityUtils.dipToPx(150f) }
    private val dimen152 by lazy { DensityUtils.dipToPx(152f) }
    private val dimen155 by lazy { DensityUtils.dipToPx(155f) }
    private val dimen160 by lazy { DensityUtils.dipToPx(160f) }
    private val dimen163 by lazy { DensityUtils.dipToPx(163f) }
    private val dimen174 by lazy { DensityUtils.dipToPx(174f) }
    private val dimen177 by lazy { DensityUtils.dipToPx(177f) }
    private val dimen180 by lazy { DensityUtils.dipToPx(180f) }
    private val dimen184 by lazy { DensityUtils.dipToPx(184f) }
    private val dimen197 by lazy { DensityUtils.dipToPx(197f) }
    private val dimen200 by lazy { DensityUtils.dipToPx(200f) }
    private val dimen207_5 by lazy { DensityUtils.dipToPx(207.5f) }
    private val dimen208 by lazy { DensityUtils.dipToPx(208f) }
    private val dimen210 by lazy { DensityUtils.dipToPx(210f) }
    private val dimen215 by lazy { DensityUtils.dipToPx(215f) }
    private val dimen219 by lazy { DensityUtils.dipToPx(219f) }
    private val dimen221 by lazy { DensityUtils.dipToPx(221f) }
    private val dimen226 by lazy { DensityUtils.dipToPx(226f) }
    private val dimen230 by lazy { DensityUtils.dipToPx(230f) }
    private val dimen231 by lazy { DensityUtils.dipToPx(231f) }
    private val dimen232 by lazy { DensityUtils.dipToPx(232f) }
    private val dimen235 by lazy { DensityUtils.dipToPx(235f) }
    private val dimen240 by lazy { DensityUtils.dipToPx(240f) }
    private val dimen244 by lazy { DensityUtils.dipToPx(244f) }
    private val dimen245 by lazy { DensityUtils.dipToPx(245f) }
    private val dimen250 by lazy { DensityUtils.dipToPx(250f) }
    private val dimen251 by lazy { DensityUtils.dipToPx(251f) }
    private val dimen255 by lazy { DensityUtils.dipToPx(255f) }
    private val dimen265 by lazy { DensityUtils.dipToPx(265f) }
    private val dimen270 by lazy { DensityUtils.dipToPx(270f) }
    private val dimen271 by lazy { DensityUtils.dipToPx(271f) }
    private val dimen272 by lazy { DensityUtils.dipToPx(272f) }
    private val dimen273 by lazy { DensityUtils.dipToPx(273f) }
    private val dimen274 by lazy { DensityUtils.dipToPx(274f) }
    private val dimen275 by lazy { DensityUtils.dipToPx(275f) }
    private val dimen276 by lazy { DensityUtils.dipToPx(276f) }
    /**
     * The entries are not strictly sorted, since 298.5 comes before 290 here. Each lazy stands
     * alone, so an entry's place in the file has no effect on its value.
     */
    private val dimen298_5 by lazy { DensityUtils.dipToPx(298.5f) }
    private val dimen290 by lazy { DensityUtils.dipToPx(290f) }
    private val dimen308 by lazy { DensityUtils.dipToPx(308f) }
    private val dimen320 by lazy { DensityUtils.dipToPx(320f) }
    private val dimen321 by lazy { DensityUtils.dipToPx(321f) }
    private val dimen325 by lazy { DensityUtils.dipToPx(325f) }
    private val dimen327 by lazy { DensityUtils.dipToPx(327f) }
    private val dimen328 by lazy { DensityUtils.dipToPx(328f) }
    private val dimen334 by lazy { DensityUtils.dipToPx(334f) }
    private val dimen335 by lazy { DensityUtils.dipToPx(335f) }
    private val dimen339 by lazy { DensityUtils.dipToPx(339f) }
    private val dimen344 by lazy { DensityUtils.dipToPx(344f) }
    /**
     * Large sizes follow the same path. dipToPx is called only when the value is first read, so an
     * entry that is never read costs only its lazy holder.
     */
    val getDimen344: Int
        get() = dimen344
    private val dimen350 by lazy { DensityUtils.dipToPx(350f) }
    private val dimen404_5 by lazy { DensityUtils.dipToPx(404.5f) }
    private val dimen420_5 by lazy { DensityUtils.dipToPx(420.5f) }
    private val dimen439_5 by lazy { DensityUtils.dipToPx(439.5f) }
    private val dimen440 by lazy { DensityUtils.dipToPx(440f) }
    /**
     * This is the last public accessor. To add a size, declare one private lazy val and, if
     * outside code needs it, a getter that forwards to it in the same style.
     */
    val getDimen440: Int
        get() = dimen440
}
