// Stand-in for android-pdf-viewer's PDFView (not served): plain view that records the PDF file it is asked to load; it renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts a configuration for the given file; nothing happens until load(). */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file of the last load(), or null if nothing was loaded. */
    public File getFile() {
        return file;
    }

    public class Configurator {
        private final File source;

        private Configurator(File source) {
            this.source = source;
        }

        /** Makes the configured file the view's document (no page is drawn). */
        public void load() {
            file = source;
        }
    }
}
