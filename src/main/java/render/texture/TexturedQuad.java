package render.texture;

/** Something drawn over the published video (a watermark), known by its name. */
public abstract class TexturedQuad {
    private String name;
    private TextureFit cropper;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TextureFit getCropper() {
        return cropper;
    }

    public void setCropper(TextureFit cropper) {
        this.cropper = cropper;
    }
}
