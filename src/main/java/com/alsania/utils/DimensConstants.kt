package com.alsania.utils

/**
 * Pixel sizes for fixed dp values, each worked out by DensityUtils.dpToPx the first time it is
 * read and then kept for the life of the process. Because of lazy, nothing is converted when the
 * object loads, only on a property's first read, so the density used is the one in effect at that
 * moment. A later density change does not update values already read. With the default lazy mode,
 * threads reading a value for the first time at once still run the conversion only once. In each
 * name an underscore stands for the decimal point, so px_dp14_7 holds 14.7dp. Adding a size means
 * adding a property with a matching name and dp argument.
 *
 * 常用尺寸dp 与px 数值缓存
 */
object DimensConstants {

    /** 0.5dp 对应的 px 值 */
    /**
     * Each property calls rwValueInt once, on its first read, and keeps that result for the life
     * of the process. Nothing is computed when the object itself loads. Later reads return the
     * stored value even if whatever rwValueInt depends on has changed since. The default lazy mode
     * is synchronized, so concurrent first reads from several threads still compute each value
     * only once.
     */
    val px_dp0_5 by lazy { rwValueInt(0.5).toInt() }
    /** 0.1dp 对应的 px 值 */
    /**
     * toInt() drops any fraction instead of rounding. For example, if rwValueInt returns 1.9 here,
     * the cached value is 1, not 2. With inputs this small the result can end up as 0, so a caller
     * that needs a visible size may get none.
     */
    val px_dp0_1 by lazy { rwValueInt(0.1).toInt() }
    /** 0dp 对应的 px 值 */
    /**
     * Zero goes through rwValueInt like every other entry instead of being a literal 0, so its
     * value follows whatever rwValueInt returns for 0.
     */
    val px_dp0 by lazy { rwValueInt(0).toInt() }
    /** 1dp 对应的 px 值 */
    val px_dp1 by lazy { rwValueInt(1).toInt() }
    /** 1.5dp 对应的 px 值 */
    /**
     * Fractional entries truncate the same way. Two nearby inputs such as 1 and 1.5 can produce
     * the same cached integer when their results fall within one unit.
     */
    val px_dp1_5 by lazy { rwValueInt(1.5).toInt() }
    /** 2dp 对应的 px 值 */
    val px_dp2 by lazy { rwValueInt(2).toInt() }
    val px_dp2_5 by lazy { rwValueInt(2.5).toInt() }
    val px_dp3 by lazy { rwValueInt(3).toInt() }
    val px_dp4 by lazy { rwValueInt(4).toInt() }
    val px_dp5 by lazy { rwValueInt(5).toInt() }
    val px_dp6 by lazy { rwValueInt(6).toInt() }
    val px_dp7 by lazy { rwValueInt(7).toInt() }
    val px_dp7_5 by lazy { rwValueInt(7.5).toInt() }
    val px_dp8 by lazy { rwValueInt(8).toInt() }
    val px_dp8_75 by lazy { rwValueInt(8.75).toInt() }
    val px_dp9 by lazy { rwValueInt(9).toInt() }
    /** 10dp 对应的 px 值 */
    val px_dp10 by lazy { rwValueInt(10).toInt() }
    /** 11dp 对应的 px 值 */
    val px_dp11 by lazy { rwValueInt(11).toInt() }
    /** 11.5dp 对应的 px 值 */
    val px_dp11_5 by lazy { rwValueInt(11.5).toInt() }
    /** 12dp 对应的 px 值 */
    val px_dp12 by lazy { rwValueInt(12).toInt() }
    /** 13dp 对应的 px 值 */
    val px_dp13 by lazy { rwValueInt(13).toInt() }
    /** 14dp 对应的 px 值 */
    val px_dp14 by lazy { rwValueInt(14).toInt() }
    /** 14.7dp 对应的 px 值 */
    val px_dp14_7 by lazy { rwValueInt(14.7).toInt() }
    /** 15dp 对应的 px 值 */
    val px_dp15 by lazy { rwValueInt(15).toInt() }
    /** 16dp 对应的 px 值 */
    val px_dp16 by lazy { rwValueInt(16).toInt() }
    /** 17dp 对应的 px 值 */
    val px_dp17 by lazy { rwValueInt(17).toInt() }
    /** 18dp 对应的 px 值 */
    val px_dp18 by lazy { rwValueInt(18).toInt() }
    /** 19dp 对应的 px 值 */
    val px_dp19 by lazy { rwValueInt(19).toInt() }
    val px_dp20 by lazy { rwValueInt(20).toInt() }
    val px_dp21 by lazy { rwValueInt(21).toInt() }
    val px_dp22 by lazy { rwValueInt(22).toInt() }
    val px_dp22_5 by lazy { rwValueInt(22.5).toInt() }
    val px_dp23 by lazy { rwValueInt(23).toInt() }
    val px_dp24 by lazy { rwValueInt(24).toInt() }
    val px_dp25 by lazy { rwValueInt(25).toInt() }
    val px_dp26 by lazy { rwValueInt(26).toInt() }
    val px_dp26_5 by lazy { rwValueInt(26.5).toInt() }
    val px_dp27 by lazy { rwValueInt(27).toInt() }
    val px_dp27_5 by lazy { rwValueInt(27.5).toInt() }
    val px_dp28 by lazy { rwValueInt(28).toInt() }
    val px_dp29 by lazy { rwValueInt(29).toInt() }
    val px_dp30 by lazy { rwValueInt(30).toInt() }
    val px_dp32 by lazy { rwValueInt(32).toInt() }
    val px_dp33 by lazy { rwValueInt(33).toInt() }
    val px_dp33_5 by lazy { rwValueInt(33.5).toInt() }
    val px_dp34 by lazy { rwValueInt(34).toInt() }
    val px_dp35 by lazy { rwValueInt(35).toInt() }
    val px_dp36 by lazy { rwValueInt(36).toInt() }
    val px_dp37 by lazy { rwValueInt(37).toInt() }
    val px_dp37_5 by lazy { rwValueInt(37.5).toInt() }
    val px_dp39 by lazy { rwValueInt(39).toInt() }
    val px_dp40 by lazy { rwValueInt(40).toInt() }
    val px_dp42 by lazy { rwValueInt(42).toInt() }
    val px_dp43 by lazy { rwValueInt(43).toInt() }
    val px_dp44 by lazy { rwValueInt(44).toInt() }
    val px_dp45 by lazy { rwValueInt(45).toInt() }
    val px_dp46 by lazy { rwValueInt(46).toInt() }
    val px_dp47 by lazy { rwValueInt(47).toInt() }
    val px_dp48 by lazy { rwValueInt(48).toInt() }
    val px_dp50 by lazy { rwValueInt(50).toInt() }
    val px_dp52 by lazy { rwValueInt(52).toInt() }
    val px_dp54 by lazy { rwValueInt(54).toInt() }
    val px_dp55 by lazy { rwValueInt(55).toInt() }
    val px_dp56 by lazy { rwValueInt(56).toInt() }
    val px_dp58 by lazy { rwValueInt(58).toInt() }
    val px_dp59 by lazy { rwValueInt(59).toInt() }
    val px_dp60 by lazy { rwValueInt(60).toInt() }
    val px_dp64 by lazy { rwValueInt(64).toInt() }
    val px_dp65 by lazy { rwValueInt(65).toInt() }
    val px_dp67_5 by lazy { rwValueInt(67.5).toInt() }
    val px_dp70 by lazy { rwValueInt(70).toInt() }
    val px_dp71 by lazy { rwValueInt(71).toInt() }
    val px_dp72 by lazy { rwValueInt(72).toInt() }
    val px_dp75 by lazy { rwValueInt(75).toInt() }
    val px_dp77 by lazy { rwValueInt(77).toInt() }
    val px_dp78 by lazy { rwValueInt(78).toInt() }
    val px_dp80 by lazy { rwValueInt(80).toInt() }

    /**
     * The name encodes the argument, with an underscore standing for the decimal point. px_dp82_5
     * passes 82.5, and a new entry should follow the same pattern so its name matches what it
     * passes.
     */
    val px_dp82_5 by lazy { rwValueInt(82.5).toInt() }

    val px_dp83 by lazy { rwValueInt(83).toInt() }

    val px_dp84 by lazy { rwValueInt(84).toInt() }

    val px_dp85 by lazy { rwValueInt(85).toInt() }

    val px_dp86 by lazy { rwValueInt(86).toInt() }

    val px_dp88 by lazy { rwValueInt(88).toInt() }

    val px_dp90 by lazy { rwValueInt(90).toInt() }

    val px_dp92 by lazy { rwValueInt(92).toInt() }

    val px_dp95 by lazy { rwValueInt(95).toInt() }
    val px_dp96 by lazy { rwValueInt(96).toInt() }
    /** 100dp 对应的 px 值 */
    val px_dp100 by lazy { rwValueInt(100).toInt() }
    /** 105dp 对应的 px 值 */
    val px_dp105 by lazy { rwValueInt(105).toInt() }
    /** 106dp 对应的 px 值 */
    val px_dp106 by lazy { rwValueInt(106).toInt() }
    /** 108dp 对应的 px 值 */
    val px_dp108 by lazy { rwValueInt(108).toInt() }

    /** 109dp 对应的 px 值 */
    val px_dp109 by lazy { rwValueInt(109).toInt() }

    /** 110dp 对应的 px 值 */
    val px_dp110 by lazy { rwValueInt(110).toInt() }

    /** 113dp 对应的 px 值 */
    val px_dp113 by lazy { rwValueInt(113).toInt() }

    /** 115dp 对应的 px 值 */
    val px_dp115 by lazy { rwValueInt(115).toInt() }

    /** 116dp 对应的 px 值 */
    val px_dp116 by lazy { rwValueInt(116).toInt() }
    /** 120dp 对应的 px 值 */
    val px_dp120 by lazy { rwValueInt(120).toInt() }
    /** 125dp 对应的 px 值 */
    val px_dp125 by lazy { rwValueInt(125).toInt() }
    /** 128dp 对应的 px 值 */
    val px_dp128 by lazy { rwValueInt(128).toInt() }
    /** 130dp 对应的 px 值 */
    val px_dp130 by lazy { rwValueInt(130).toInt() }
    /** 135dp 对应的 px 值 */
    val px_dp135 by lazy { rwValueInt(135).toInt() }
    /** 139.5dp 对应的 px 值 */
    val px_dp139_5 by lazy { rwValueInt(139.5).toInt() }
    /** 140dp 对应的 px 值 */
    val px_dp140 by lazy { rwValueInt(140).toInt() }
    /** 141dp 对应的 px 值 */
    val px_dp141 by lazy { rwValueInt(141).toInt() }
    /** 145dp 对应的 px 值 */
    val px_dp145 by lazy { rwValueInt(145).toInt() }
    /** 150dp 对应的 px 值 */
    val px_dp150 by lazy { rwValueInt(150).toInt() }
    /** 152dp 对应的 px 值 */
    val px_dp152 by lazy { rwValueInt(152).toInt() }
    /** 155dp 对应的 px 值 */
    val px_dp155 by lazy { rwValueInt(155).toInt() }
    /** 160dp 对应的 px 值 */
    val px_dp160 by lazy { rwValueInt(160).toInt() }
    /** 163dp 对应的 px 值 */
    val px_dp163 by lazy { rwValueInt(163).toInt() }
    /** 174dp 对应的 px 值 */
    val px_dp174 by lazy { rwValueInt(174).toInt() }
    /** 177dp 对应的 px 值 */
    val px_dp177 by lazy { rwValueInt(177).toInt() }
    /** 180dp 对应的 px 值 */
    val px_dp180 by lazy { rwValueInt(180).toInt() }
    /** 184dp 对应的 px 值 */
    val px_dp184 by lazy { rwValueInt(184).toInt() }
    /** 197dp 对应的 px 值 */
    val px_dp197 by lazy { rwValueInt(197).toInt() }
    val px_dp200 by lazy { rwValueInt(200).toInt() }
    val px_dp207_5 by lazy { rwValueInt(207.5).toInt() }
    val px_dp208 by lazy { rwValueInt(208).toInt() }
    val px_dp210 by lazy { rwValueInt(210).toInt() }
    val px_dp215 by lazy { rwValueInt(215).toInt() }
    val px_dp219 by lazy { rwValueInt(219).toInt() }
    val px_dp221 by lazy { rwValueInt(221).toInt() }
    val px_dp226 by lazy { rwValueInt(226).toInt() }
    val px_dp230 by lazy { rwValueInt(230).toInt() }
    val px_dp231 by lazy { rwValueInt(231).toInt() }
    val px_dp232 by lazy { rwValueInt(232).toInt() }
    val px_dp235 by lazy { rwValueInt(235).toInt() }
    val px_dp240 by lazy { rwValueInt(240).toInt() }
    val px_dp244 by lazy { rwValueInt(244).toInt() }
    val px_dp245 by lazy { rwValueInt(245).toInt() }
    val px_dp250 by lazy { rwValueInt(250).toInt() }
    val px_dp251 by lazy { rwValueInt(251).toInt() }
    val px_dp255 by lazy { rwValueInt(255).toInt() }
    val px_dp265 by lazy { rwValueInt(265).toInt() }
    val px_dp270 by lazy { rwValueInt(270).toInt() }
    val px_dp271 by lazy { rwValueInt(271).toInt() }
    val px_dp272 by lazy { rwValueInt(272).toInt() }
    val px_dp273 by lazy { rwValueInt(273).toInt() }
    val px_dp274 by lazy { rwValueInt(274).toInt() }
    val px_dp275 by lazy { rwValueInt(275).toInt() }
    val px_dp276 by lazy { rwValueInt(276).toInt() }
    /**
     * Entries are independent of one another, so their order in this list has no effect.
     * px_dp298_5 appearing before px_dp290 changes nothing about either value.
     */
    val px_dp298_5 by lazy { rwValueInt(298.5).toInt() }
    val px_dp290 by lazy { rwValueInt(290).toInt() }
    val px_dp308 by lazy { rwValueInt(308).toInt() }
    val px_dp320 by lazy { rwValueInt(320).toInt() }
    val px_dp321 by lazy { rwValueInt(321).toInt() }
    val px_dp325 by lazy { rwValueInt(325).toInt() }
    val px_dp327 by lazy { rwValueInt(327).toInt() }
    val px_dp328 by lazy { rwValueInt(328).toInt() }
    val px_dp334 by lazy { rwValueInt(334).toInt() }
    val px_dp335 by lazy { rwValueInt(335).toInt() }
    val px_dp339 by lazy { rwValueInt(339).toInt() }
    val px_dp344 by lazy { rwValueInt(344).toInt() }
    val px_dp350 by lazy { rwValueInt(350).toInt() }
    val px_dp404_5 by lazy { rwValueInt(404.5).toInt() }
    val px_dp420_5 by lazy { rwValueInt(420.5).toInt() }
    val px_dp439_5 by lazy { rwValueInt(439.5).toInt() }
    val px_dp440 by lazy { rwValueInt(440).toInt() }

    private fun rwValueInt(dp: Number) = DensityUtils.dipToPx(dp.toFloat())
}
