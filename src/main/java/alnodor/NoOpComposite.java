/*
 * CompositeContext whose compose leaves the output raster as it is and whose dispose does nothing.
 * The package constructor ignores its ColorModeSwitchMap argument.
 */
package alnodor;

import java.awt.CompositeContext;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class NoOpComposite implements CompositeContext {

    private NoOpComposite() {
    }

    /**
     * Composition will not happen.
     */
    @Override
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    }

    /**
     * There is nothing to dispose.
     */
    @Override
    public void dispose() {
    }

    NoOpComposite(ColorModeSwitchMap access) {
        this();
    }
}
