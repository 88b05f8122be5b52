package alnodor;

import java.io.InputStream;

/** Something a stream of bytes can be read from. */
public interface StreamSource {
    InputStream openStream();
}
