/*
 * Wires an EditTextView to its inflated layout. Each view is looked up by id, and the lookup fails
 * if the view is missing. Sixteen views are cast and stored in the target's fields. The six bar
 * controls (llBasic, llKey, llTypeface, llBg, llAlign, llOK) get click listeners that all forward
 * to the single target.onClick, which branches on the view id. unbind nulls the fields only, and
 * the click listeners set in bind stay on the views.
 */
package photoeditor.filterra.squareimage.sticker.text.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import photoeditor.filterra.squareimage.R;

public class EditTextView$$ViewBinder<T extends EditTextView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editLayout, "field 'editLayout'");
    target.editLayout = finder.castView(view, R.id.editLayout, "field 'editLayout'");
    view = finder.findRequiredView(source, R.id.ivKey, "field 'ivKey'");
    target.ivKey = finder.castView(view, R.id.ivKey, "field 'ivKey'");
    view = finder.findRequiredView(source, R.id.ivTypeface, "field 'ivTypeface'");
    target.ivTypeface = finder.castView(view, R.id.ivTypeface, "field 'ivTypeface'");
    view = finder.findRequiredView(source, R.id.ivBasic, "field 'ivBasic'");
    target.ivBasic = finder.castView(view, R.id.ivBasic, "field 'ivBasic'");
    // llBasic is both stored as a field and given the onClick handler, so its lookup message names
    // both.
    view = finder.findRequiredView(source, R.id.llBasic, "field 'llBasic' and method 'onClick'");
    target.llBasic = finder.castView(view, R.id.llBasic, "field 'llBasic'");
    // DebouncingOnClickListener collapses a burst of taps into one doClick call, so onClick is not
    // run twice for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.ivAlign, "field 'ivAlign'");
    target.ivAlign = finder.castView(view, R.id.ivAlign, "field 'ivAlign'");
    view = finder.findRequiredView(source, R.id.ivOk, "field 'ivOk'");
    target.ivOk = finder.castView(view, R.id.ivOk, "field 'ivOk'");
    view = finder.findRequiredView(source, R.id.fontContentLayout, "field 'fontContentLayout'");
    target.fontContentLayout = finder.castView(view, R.id.fontContentLayout, "field 'fontContentLayout'");
    view = finder.findRequiredView(source, R.id.fontGirdView, "field 'fontGirdView'");
    target.fontGirdView = finder.castView(view, R.id.fontGirdView, "field 'fontGirdView'");
    view = finder.findRequiredView(source, R.id.bgLayout, "field 'bgLayout'");
    target.bgLayout = finder.castView(view, R.id.bgLayout, "field 'bgLayout'");
    view = finder.findRequiredView(source, R.id.bgSeekBar, "field 'bgSeekBar'");
    target.bgSeekBar = finder.castView(view, R.id.bgSeekBar, "field 'bgSeekBar'");
    view = finder.findRequiredView(source, R.id.bgGirdView, "field 'bgGirdView'");
    target.bgGirdView = finder.castView(view, R.id.bgGirdView, "field 'bgGirdView'");
    view = finder.findRequiredView(source, R.id.textColorView, "field 'textColorView'");
    target.textColorView = finder.castView(view, R.id.textColorView, "field 'textColorView'");
    view = finder.findRequiredView(source, R.id.editTextDisplay, "field 'editTextDisplay'");
    target.editTextDisplay = finder.castView(view, R.id.editTextDisplay, "field 'editTextDisplay'");
    // llKey is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.llKey, "field 'llKey' and method 'onClick'");
    target.llKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llTypeface, llBg, llAlign and llOK have no field; they only need the click handler, so they
    // are looked up and wired without being stored.
    view = finder.findRequiredView(source, R.id.llTypeface, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llBg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llAlign, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llOK routes to onClick like the others; there the OK branch hides the keyboard and applies
    // the text.
    view = finder.findRequiredView(source, R.id.llOK, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the same 16 fields that bind assigned, leaving the target with null references until it
   * is bound again.
   */
  @Override
  public void unbind(T target) {
    target.editLayout = null;
    target.ivKey = null;
    target.ivTypeface = null;
    target.ivBasic = null;
    target.llBasic = null;
    target.ivBg = null;
    target.ivAlign = null;
    target.ivOk = null;
    target.fontContentLayout = null;
    target.fontGirdView = null;
    target.bgLayout = null;
    target.bgSeekBar = null;
    target.bgGirdView = null;
    target.textColorView = null;
    target.editTextDisplay = null;
    target.llKey = null;
  }
}
