package alnodor;

import java.awt.event.ActionListener;

/** Controller of a frame; its window closing sends it the close command ({@link CloseHandler}). */
interface FrameController extends ActionListener {
}
