/*
 * Names five push aspect ratios; the constants carry no numeric values.
 */
package app.push.config;

public enum PushAspectRatio {
    PUSH_9_16,
    PUSH_4_3,
    PUSH_2_3,
    PUSH_9_8,
    PUSH_4_5_8;
}
