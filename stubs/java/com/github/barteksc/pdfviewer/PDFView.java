/*
 * Stand-in for barteksc's android-pdf-viewer (com.github.barteksc:android-pdf-viewer, not served
 * here): a plain view that takes the document's bytes (fromBytes(...).load()) and keeps them; it
 * draws no pages. Only the members the app calls.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {
    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    /** The document's bytes once loaded, or null. */
    public byte[] getDocument() {
        return document;
    }

    public class Configurator {
        private final byte[] bytes;

        Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            document = bytes;
            invalidate();
        }
    }
}
