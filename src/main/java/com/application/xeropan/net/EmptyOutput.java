/*
 * A Retrofit request body with no content: one shared instance reports length zero, a JSON mime
 * type and no file name, and writes nothing.
 */
package com.application.xeropan.net;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

class EmptyOutput
        implements TypedOutput {

    public final static EmptyOutput INSTANCE = new EmptyOutput();

    /**
     * Private, so callers use INSTANCE.
     */
    private EmptyOutput() {
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public long length() {
        return 0L;
    }

    @Override
    public String mimeType() {
        return "application/json";
    }

    @Override
    public void writeTo(OutputStream out)
            throws IOException {
        // Send nothing
    }
}
