package colorpicker;

import common.lib.ui.widget.colorpicker.OnColorChangedListener;

/** The square editor's side of the colour picker: OnColorChangedListener under its name there. */
public interface CameraOutput extends OnColorChangedListener {
}
