package uz.hilal.ebook.reader.pagecurl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The page view of the classic reader. It shows the bitmaps a PageProvider draws for page indexes and turns pages
 * with a plain 2-D animation: a swipe to the left (or startRightCurl) turns to the next page, a swipe to the right
 * (or startLeftCurl) back to the previous one; a tap without a swipe goes to PageProvider.onTap.
 *
 * <p>It keeps three pages: the right (current) page at getCurrentIndex(), the left page at index - 1 (shown on the
 * left half in two-page mode) and a spare one. The order in which it asks the provider for pages:
 * <ul>
 * <li>updatePagesStartingFromGivenIndex(i): with updatingPage set, the right page (i), then the left page (the
 * current index - 1, read after the first call, which may move it).</li>
 * <li>a forward turn: at its start the page under it (index + 1); at its end isRightPageOpened(turned, index).</li>
 * <li>a backward turn: at its start the page before the left one (index - 2), which becomes the left page; at its
 * end isLeftPageOpened(turned, index).</li>
 * </ul>
 * isLeft() is true while a page for the left side is being asked for. setCurrentIndex only moves the index.
 */
public class CurlView extends View {

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;
    public static final int CURL_NONE = 0;
    public static final int CURL_LEFT = 1;
    public static final int CURL_RIGHT = 2;

    /** Draws the pages and hears about turns. */
    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);

        void isRightPageOpened(boolean nextPage, int index);

        void isLeftPageOpened(boolean prePage, int index);

        void onTap();

        void isFirstPage(boolean prePage);

        void surfaceDestroyed();
    }

    /** Told the view's new size before pages are drawn for it. */
    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    /** Set by the reader when it has gone back to the first page. */
    public boolean currentBeginState;
    /** The running turn (CURL_NONE, CURL_LEFT, CURL_RIGHT), for the reader to read. */
    public int mCurlState = CURL_NONE;
    /** True while updatePagesStartingFromGivenIndex is asking for pages. */
    public boolean updatingPage;

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;
    private int viewMode = SHOW_ONE_PAGE;
    private CurlPage pageLeft = new CurlPage();
    private CurlPage pageRight = new CurlPage();
    private CurlPage pageSpare = new CurlPage();
    private boolean refreshPending;
    private boolean fetchingLeft;
    private int curl = CURL_NONE;
    private float progress;
    private ValueAnimator animator;
    private float downX;
    private boolean dragging;
    private final int touchSlop;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint edgePaint = new Paint();

    public CurlView(Context context) {
        this(context, null);
    }

    public CurlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgePaint.setColor(Color.argb(90, 0, 0, 0));
        edgePaint.setStrokeWidth(3f);
        setClickable(true);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        if (refreshPending && getWidth() > 0 && getHeight() > 0) {
            refreshPages();
        }
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.sizeChangedObserver = observer;
    }

    /** SHOW_ONE_PAGE (1) or SHOW_TWO_PAGES (2). */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode == SHOW_TWO_PAGES ? SHOW_TWO_PAGES : SHOW_ONE_PAGE;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Moves the current index (not below 0, not past the page count); the pages shown stay as they are. */
    public void setCurrentIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        if (pageProvider != null && index > pageProvider.getPageCount()) {
            index = pageProvider.getPageCount();
        }
        currentIndex = index;
        invalidate();
    }

    /** True while the page being asked for goes on the left side. */
    public boolean isLeft() {
        return fetchingLeft;
    }

    /** Makes index the current page and asks for the pages to show again (at once, or once the view has a size). */
    public void updatePagesStartingFromGivenIndex(int index) {
        setCurrentIndex(index);
        refreshPending = true;
        if (getWidth() > 0 && getHeight() > 0) {
            refreshPages();
        }
    }

    /** Turns to the next page, animated. */
    public void startRightCurl() {
        if (beginCurl(CURL_RIGHT)) {
            animateTo(1f);
        }
    }

    /** Turns back to the previous page, animated. */
    public void startLeftCurl() {
        if (beginCurl(CURL_LEFT)) {
            animateTo(1f);
        }
    }

    private int pageWidth() {
        return viewMode == SHOW_TWO_PAGES ? Math.max(1, getWidth() / 2) : Math.max(1, getWidth());
    }

    private void fetch(CurlPage page, int index, boolean left) {
        page.reset();
        fetchingLeft = left;
        try {
            pageProvider.updatePage(page, pageWidth(), Math.max(1, getHeight()), index);
        } finally {
            fetchingLeft = false;
        }
    }

    private void refreshPages() {
        if (pageProvider == null) {
            return;
        }
        refreshPending = false;
        stopAnimation();
        curl = CURL_NONE;
        mCurlState = CURL_NONE;
        updatingPage = true;
        try {
            pageRight.reset();
            pageLeft.reset();
            int count = pageProvider.getPageCount();
            if (currentIndex >= 0 && currentIndex < count) {
                fetch(pageRight, currentIndex, false);
            }
            int left = currentIndex - 1;
            if (left >= 0 && left < count) {
                fetch(pageLeft, left, true);
            }
        } finally {
            updatingPage = false;
        }
        invalidate();
    }

    private boolean beginCurl(int direction) {
        if (pageProvider == null || curl != CURL_NONE || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (direction == CURL_RIGHT) {
            if (currentIndex + 1 >= pageProvider.getPageCount()) {
                return false;
            }
            curl = CURL_RIGHT;
            mCurlState = CURL_RIGHT;
            fetch(pageSpare, currentIndex + 1, false);
        } else {
            if (currentIndex <= 0 || !pageLeft.hasTexture()) {
                if (currentIndex <= 0) {
                    pageProvider.isFirstPage(true);
                }
                return false;
            }
            curl = CURL_LEFT;
            mCurlState = CURL_LEFT;
            pageSpare.reset();
            if (currentIndex - 2 >= 0) {
                fetch(pageSpare, currentIndex - 2, true);
            }
        }
        progress = 0f;
        invalidate();
        return true;
    }

    private void endCurl(boolean turned) {
        int direction = curl;
        curl = CURL_NONE;
        mCurlState = CURL_NONE;
        progress = 0f;
        if (direction == CURL_RIGHT) {
            if (turned) {
                CurlPage old = pageLeft;
                pageLeft = pageRight;
                pageRight = pageSpare;
                pageSpare = old;
                currentIndex++;
            }
            pageSpare.reset();
            invalidate();
            pageProvider.isRightPageOpened(turned, currentIndex);
        } else if (direction == CURL_LEFT) {
            if (turned) {
                CurlPage old = pageRight;
                pageRight = pageLeft;
                pageLeft = pageSpare;
                pageSpare = old;
                currentIndex = Math.max(0, currentIndex - 1);
            }
            pageSpare.reset();
            invalidate();
            pageProvider.isLeftPageOpened(turned, currentIndex);
        }
    }

    private void animateTo(final float target) {
        stopAnimation();
        final ValueAnimator a = ValueAnimator.ofFloat(progress, target);
        a.setDuration((long) (300 * Math.max(0.1f, Math.abs(target - progress))));
        a.addUpdateListener(animation -> {
            progress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) {
                    animator = null;
                }
                if (!cancelled) {
                    endCurl(target >= 1f);
                }
            }
        });
        animator = a;
        a.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        if (refreshPending && w > 0 && h > 0) {
            refreshPages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        if (pageProvider != null) {
            pageProvider.surfaceDestroyed();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (animator != null) {
                    return true;
                }
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = beginCurl(dx < 0 ? CURL_RIGHT : CURL_LEFT);
                }
                if (dragging) {
                    float distance = curl == CURL_RIGHT ? -dx : dx;
                    progress = Math.max(0f, Math.min(1f, distance / Math.max(1, getWidth())));
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    animateTo(progress > 0.25f ? 1f : 0f);
                } else if (animator == null && Math.abs(event.getX() - downX) <= touchSlop) {
                    performClick();
                    if (pageProvider != null) {
                        pageProvider.onTap();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(0f);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (viewMode == SHOW_ONE_PAGE) {
            RectF full = new RectF(0, 0, w, h);
            if (curl == CURL_RIGHT) {
                drawSide(canvas, pageSpare, CurlPage.SIDE_FRONT, full, false);
                float x = -progress * w;
                drawSide(canvas, pageRight, CurlPage.SIDE_FRONT, new RectF(x, 0, x + w, h), false);
                canvas.drawLine(x + w, 0, x + w, h, edgePaint);
            } else if (curl == CURL_LEFT) {
                drawSide(canvas, pageRight, CurlPage.SIDE_FRONT, full, false);
                float x = -(1f - progress) * w;
                drawSide(canvas, pageLeft, CurlPage.SIDE_FRONT, new RectF(x, 0, x + w, h), false);
                canvas.drawLine(x + w, 0, x + w, h, edgePaint);
            } else {
                drawSide(canvas, pageRight, CurlPage.SIDE_FRONT, full, false);
            }
            return;
        }
        float mid = w / 2f;
        RectF leftHalf = new RectF(0, 0, mid, h);
        RectF rightHalf = new RectF(mid, 0, w, h);
        if (curl == CURL_RIGHT) {
            drawSide(canvas, pageLeft, CurlPage.SIDE_BACK, leftHalf, true);
            drawSide(canvas, pageSpare, CurlPage.SIDE_FRONT, rightHalf, false);
            if (progress < 0.5f) {
                drawSide(canvas, pageRight, CurlPage.SIDE_FRONT,
                        new RectF(mid, 0, mid + mid * (1f - 2f * progress), h), false);
            } else {
                drawSide(canvas, pageRight, CurlPage.SIDE_BACK,
                        new RectF(mid - mid * (2f * progress - 1f), 0, mid, h), true);
            }
        } else if (curl == CURL_LEFT) {
            drawSide(canvas, pageSpare, CurlPage.SIDE_BACK, leftHalf, true);
            drawSide(canvas, pageRight, CurlPage.SIDE_FRONT, rightHalf, false);
            if (progress < 0.5f) {
                drawSide(canvas, pageLeft, CurlPage.SIDE_BACK,
                        new RectF(mid - mid * (1f - 2f * progress), 0, mid, h), true);
            } else {
                drawSide(canvas, pageLeft, CurlPage.SIDE_FRONT,
                        new RectF(mid, 0, mid + mid * (2f * progress - 1f), h), false);
            }
        } else {
            drawSide(canvas, pageLeft, CurlPage.SIDE_BACK, leftHalf, true);
            drawSide(canvas, pageRight, CurlPage.SIDE_FRONT, rightHalf, false);
        }
        canvas.drawLine(mid, 0, mid, h, edgePaint);
    }

    /** Draws one side of a page scaled into rect; a back side is stored mirrored, so it is mirrored again. */
    private void drawSide(Canvas canvas, CurlPage page, int side, RectF rect, boolean mirror) {
        Bitmap bitmap = page.getTexture(side);
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix m = new Matrix();
            m.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            if (mirror) {
                m.postScale(-1f, 1f, rect.width() / 2f, 0f);
            }
            m.postTranslate(rect.left, rect.top);
            canvas.drawBitmap(bitmap, m, bitmapPaint);
        }
        int color = page.getColor(side);
        if (side == CurlPage.SIDE_BACK && Color.alpha(color) != 0 && bitmap != null) {
            overlayPaint.setColor(color);
            canvas.drawRect(rect, overlayPaint);
        }
    }
}
