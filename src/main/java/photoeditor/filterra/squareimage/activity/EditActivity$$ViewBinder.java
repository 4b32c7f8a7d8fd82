/*
 * Connects an EditActivity instance to its inflated layout. bind looks up each required view by
 * resource id and stores it in the matching package-visible field. It also attaches click
 * listeners that send five buttons to the activity's single onClick switch, and unbind clears the
 * same eleven fields. Each lookup passes the Finder a description naming the field or method, so a
 * missing view fails with a message that points at what needed it. bind has to run after the
 * layout is set, because every lookup here is required.
 */
package photoeditor.filterra.squareimage.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import photoeditor.filterra.squareimage.R;

public class EditActivity$$ViewBinder<T extends photoeditor.filterra.squareimage.activity.EditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // imgLayout is declared as a plain View, so the found view is assigned without castView. Every
    // other field goes through castView so the view matches its declared type.
    target.imgLayout = finder.findRequiredView(source, R.id.imgLayout, "field 'imgLayout'");
    target.adLayout = finder.castView(finder.findRequiredView(source, R.id.adLayout, "field 'adLayout'"), R.id.adLayout, "field 'adLayout'");
    target.squareView = finder.castView(finder.findRequiredView(source, R.id.squareView, "field 'squareView'"), R.id.squareView, "field 'squareView'");
    target.bottomBar = finder.castView(finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'"), R.id.bottomBar, "field 'bottomBar'");
    target.toolLayout = finder.castView(finder.findRequiredView(source, R.id.toolLayout, "field 'toolLayout'"), R.id.toolLayout, "field 'toolLayout'");
    target.seekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'");
    target.seekbarLayout = finder.castView(finder.findRequiredView(source, R.id.seekbarLayout, "field 'seekbarLayout'"), R.id.seekbarLayout, "field 'seekbarLayout'");
    target.stickerView = finder.castView(finder.findRequiredView(source, R.id.stickerView, "field 'stickerView'"), R.id.stickerView, "field 'stickerView'");
    target.keyboardLayout = finder.castView(finder.findRequiredView(source, R.id.keyboardLayout, "field 'keyboardLayout'"), R.id.keyboardLayout, "field 'keyboardLayout'");
    target.snapEditText = finder.castView(finder.findRequiredView(source, R.id.snapEditText, "field 'snapEditText'"), R.id.snapEditText, "field 'snapEditText'");
    target.snapLayout = finder.castView(finder.findRequiredView(source, R.id.snapLayout, "field 'snapLayout'"), R.id.snapLayout, "field 'snapLayout'");
    // The one local view is reused for each click target. The description names onClick, so a
    // missing button id is reported against that method rather than a field.
    view = finder.findRequiredView(source, R.id.layoutBack, "method 'onClick'");
    // The debouncing listener drops clicks that repeat in quick succession, so a double tap on
    // save or share reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutSave, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutShareFackbook, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutShareInstagram, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutShareMore, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views and keep a
   * reference to the target through their doClick bodies.
   */
  @Override public void unbind(T target) {
    target.imgLayout = null;
    target.adLayout = null;
    target.squareView = null;
    target.bottomBar = null;
    target.toolLayout = null;
    target.seekBar = null;
    target.seekbarLayout = null;
    target.stickerView = null;
    target.keyboardLayout = null;
    target.snapEditText = null;
    target.snapLayout = null;
  }
}
