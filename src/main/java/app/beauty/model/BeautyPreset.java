package app.beauty.model;

/** What the push view hands the beauty panel when it opens it. */
public class BeautyPreset {
    /** Highlight colour of the panel's texts, e.g. "#F45DFF"; null keeps the current one. */
    public String lipColor;
}
