// Stand-in for the PDF viewer's OnPageErrorListener (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
