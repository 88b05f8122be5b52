package alnodor;

/** How a {@link BlendComposite} takes the source colour: as grey levels or as colour. */
enum ColorMode {
    GRAYSCALE,
    COLOR
}
