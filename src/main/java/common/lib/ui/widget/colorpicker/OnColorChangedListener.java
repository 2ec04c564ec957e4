package common.lib.ui.widget.colorpicker;

/** Told the colour (ARGB) that a colour picker, gallery or bar now shows. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
