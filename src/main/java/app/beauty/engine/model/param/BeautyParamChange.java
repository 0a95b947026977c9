package app.beauty.engine.model.param;

/**
 * One beauty parameter for the effect engine: the composer node path, the key inside it and the
 * intensity.
 */
public class BeautyParamChange {
    private final String path;
    private final String key;
    private double intensity;

    public BeautyParamChange(String path, String key, double intensity) {
        this.path = path;
        this.key = key;
        this.intensity = intensity;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public double getIntensity() {
        return intensity;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }
}
