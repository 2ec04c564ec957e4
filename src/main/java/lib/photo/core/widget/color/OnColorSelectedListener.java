package lib.photo.core.widget.color;

/** Told the colour picked as a background. */
public interface OnColorSelectedListener {
    void onBgColorSelected(int color);
}
