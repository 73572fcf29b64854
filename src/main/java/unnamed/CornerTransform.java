/*
 * Rounds the corners of loaded images: by default with a 16-pixel radius and no margin, the
 * arguments reordered into the displayer's radius-then-margin order.
 */
package unnamed;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows a loaded image with rounded corners.
 */
public class CornerTransform extends RoundedBitmapDisplayer {

    private static final int DEFAULT_RADIUS = 16;

    public CornerTransform() {
        this(0, DEFAULT_RADIUS);
    }

    public CornerTransform(int marginPixels, int cornerRadiusPixels) {
        super(cornerRadiusPixels, marginPixels);
    }
}
