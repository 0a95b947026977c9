package com.alsania.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Profile option data shared by the registration and profile screens. location is the user's
 * place as sent with the registration; empty until one is known.
 */
public class OptionDataUtils {
    public static String location = "";

    public static List<String> getMarryStatusList() {
        return new ArrayList<>(Arrays.asList("单身", "恋爱中", "已婚", "保密"));
    }

    public static List<String> getStatureList() {
        return range(140, 210, "cm");
    }

    public static List<String> getWeightList() {
        return range(35, 120, "kg");
    }

    public static List<String> getBloodList() {
        return new ArrayList<>(Arrays.asList("A", "B", "AB", "O", "其他"));
    }

    public static List<String> getMonthlyPayList() {
        return new ArrayList<>(Arrays.asList("2000以下", "2000-5000", "5000-10000", "10000-20000", "20000以上"));
    }

    public static List<String> getBustList() {
        return range(70, 120, "cm");
    }

    public static List<String> getWaistList() {
        return range(50, 100, "cm");
    }

    public static List<String> getHipList() {
        return range(70, 120, "cm");
    }

    public static List<String> getCupList() {
        return new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G"));
    }

    /** The values from..to inclusive, each followed by its unit. */
    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }
}
