// Stand-in for the PDF viewer's PDFView (not served): a view that shows one page of a PDF at a time, rendered with
// android.graphics.pdf.PdfRenderer and scaled to fit. load() opens the document on the calling thread, reports the
// page count to the OnLoadCompleteListener, then goes to the default page. jumpTo and a fling (sideways when
// swipeHorizontal, else up/down) move pages and call the OnPageChangeListener; a tap is a click. Where the platform's
// PDF renderer is missing (e.g. under Robolectric), the page count is read from the file's page objects and the pages
// stay blank. A document that cannot be opened or has no pages, or a page that cannot be drawn, goes to the
// OnPageErrorListener (or the log). pageSnap, spacing
// and annotation rendering are accepted and have no effect, and the document metadata is empty (PdfRenderer does
// not read it).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends View {
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private int bitmapPage = -1;
    private boolean swipeHorizontal;
    private OnPageChangeListener onPageChange;
    private OnPageErrorListener onPageError;
    private final GestureDetector gestures;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float along = swipeHorizontal ? velocityX : velocityY;
                float across = swipeHorizontal ? velocityY : velocityX;
                if (Math.abs(along) <= Math.abs(across)) return false;
                jumpTo(currentPage + (along < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(() -> openCopy(new java.io.ByteArrayInputStream(bytes)));
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> openCopy(getContext().getAssets().open(assetName)));
    }

    /** Moves to the page (zero-based, kept within the document) and reports it. */
    public void jumpTo(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChange != null) onPageChange.onPageChanged(currentPage, pageCount);
    }

    public DocumentMeta getDocumentMeta() {
        return new DocumentMeta();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || pageCount == 0 || getWidth() == 0 || getHeight() == 0) return;
        if (bitmapPage != currentPage || pageBitmap == null || !fits(pageBitmap)) {
            try (PdfRenderer.Page page = renderer.openPage(currentPage)) {
                float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                        Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                if (pageBitmap != null) pageBitmap.recycle();
                pageBitmap = bitmap;
                bitmapPage = currentPage;
            } catch (RuntimeException | LinkageError e) {
                bitmapPage = currentPage;
                pageBitmap = null;
                reportError(currentPage, e);
                return;
            }
        }
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, (getWidth() - pageBitmap.getWidth()) / 2f,
                    (getHeight() - pageBitmap.getHeight()) / 2f, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    private boolean fits(Bitmap bitmap) {
        return bitmap.getWidth() == getWidth() || bitmap.getHeight() == getHeight();
    }

    private ParcelFileDescriptor openCopy(InputStream in) throws IOException {
        File copy = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
        try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            copy.delete();
        }
    }

    /** The number of page objects ("/Type /Page", not "/Pages") in the file, read without moving the descriptor. */
    private static int countPages(ParcelFileDescriptor fd) throws IOException {
        java.nio.channels.FileChannel channel = new java.io.FileInputStream(fd.getFileDescriptor()).getChannel();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) ;
        String text = new String(buffer.array(), java.nio.charset.StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    private void reportError(int page, Throwable t) {
        if (onPageError != null) onPageError.onPageError(page, t);
        else Log.e("PDFView", "Cannot show page " + page, t);
    }

    private void close() {
        try {
            if (renderer != null) renderer.close();
        } catch (RuntimeException | LinkageError ignored) {
        }
        try {
            if (descriptor != null) descriptor.close();
        } catch (IOException ignored) {
        }
        if (pageBitmap != null) pageBitmap.recycle();
        renderer = null;
        descriptor = null;
        pageBitmap = null;
        bitmapPage = -1;
        pageCount = 0;
    }

    private interface Source {
        ParcelFileDescriptor open() throws IOException;
    }

    public final class Configurator {
        private final Source source;
        private int defaultPage;
        private boolean horizontal;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener pageChange;
        private OnPageErrorListener pageError;

        private Configurator(Source source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            pageError = listener;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            horizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public void load() {
            close();
            onPageChange = pageChange;
            onPageError = pageError;
            swipeHorizontal = horizontal;
            int count;
            try {
                descriptor = source.open();
                count = countPages(descriptor);
            } catch (IOException | RuntimeException e) {
                close();
                reportError(defaultPage, e);
                return;
            }
            try {
                renderer = new PdfRenderer(descriptor);
                if (renderer.getPageCount() > 0) {
                    count = renderer.getPageCount();
                } else {
                    // A renderer that reads no pages: a runtime whose native part does nothing (e.g. Robolectric).
                    PdfRenderer none = renderer;
                    renderer = null;
                    none.close();
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                // LinkageError: a runtime without the native PDF renderer; the counted pages stay.
                renderer = null;
                if (count == 0) {
                    close();
                    reportError(defaultPage, e);
                    return;
                }
            }
            pageCount = count;
            if (onLoad != null) onLoad.loadComplete(pageCount);
            jumpTo(defaultPage);
        }
    }

    /** The document's metadata; PdfRenderer does not read it, so every field is empty. */
    public static final class DocumentMeta {
        public String getTitle() {
            return "";
        }

        public String getAuthor() {
            return "";
        }

        public String getSubject() {
            return "";
        }

        public String getKeywords() {
            return "";
        }

        public String getCreator() {
            return "";
        }

        public String getProducer() {
            return "";
        }

        public String getCreationDate() {
            return "";
        }

        public String getModDate() {
            return "";
        }
    }
}
