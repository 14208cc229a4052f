package uz.hilal.ebook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import uz.hilal.ebook.R;

/**
 * Holds the views of activity_pdf_reader, the PDF page viewer with its motion-animated bars.
 * Every field is non-null once bind returns.
 */
public final class ActivityPdfReaderBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bottomRelative;

  @NonNull
  public final MotionLayout mainlayout;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final SeekBar seek;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPage;

  private ActivityPdfReaderBinding(@NonNull MotionLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout bottomRelative, @NonNull MotionLayout mainlayout,
      @NonNull PDFView pdfView, @NonNull SeekBar seek, @NonNull Toolbar toolbar,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.back = back;
    this.bottomRelative = bottomRelative;
    this.mainlayout = mainlayout;
    this.pdfView = pdfView;
    this.seek = seek;
    this.toolbar = toolbar;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomRelative;
      RelativeLayout bottomRelative = ViewBindings.findChildViewById(rootView, id);
      if (bottomRelative == null) {
        break missingId;
      }

      // The root carries this id, so it is taken by casting rather than by a child lookup.
      MotionLayout mainlayout = (MotionLayout) rootView;

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.seek;
      SeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPage;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a MotionLayout.
      return new ActivityPdfReaderBinding((MotionLayout) rootView, back, bottomRelative, mainlayout,
          pdfView, seek, toolbar, tvPage);
    }
    // The numeric id is turned back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
