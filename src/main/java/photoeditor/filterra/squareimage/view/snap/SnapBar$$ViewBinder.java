/*
 * Connects a SnapBar to its inflated views. bind looks up each of twelve view ids in the source,
 * casts each view to its field's type and stores it on the target, and hooks the four tab
 * containers to the target's single onClick. ButterKnife.bind in the SnapBar constructor triggers
 * bind, so the fields are filled before the constructor uses them; unbind clears the same twelve
 * fields.
 */
package photoeditor.filterra.squareimage.view.snap;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.weight.SelectorImageView;

public class SnapBar$$ViewBinder<T extends SnapBar> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description when the id is absent, so a missing
        // view shows up at bind time rather than as a later null.
        view = finder.findRequiredView(source, R.id.ivKey, "field 'ivKey'");
        target.ivKey = finder.castView(view, R.id.ivKey, "field 'ivKey'");
        // The container, not the icon, is left in view, so the listener below attaches to the
        // tappable row.
        view = finder.findRequiredView(source, R.id.llKey, "field 'llKey' and method 'onClick'");
        target.llKey = finder.castView(view, R.id.llKey, "field 'llKey'");
        // ButterKnife's debouncing listener filters rapid repeat clicks, then forwards to the one
        // onClick, which tells the tabs apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ivEmoji, "field 'ivEmoji'");
        target.ivEmoji = finder.castView(view, R.id.ivEmoji, "field 'ivEmoji'");
        view = finder.findRequiredView(source, R.id.llEmoji, "field 'llEmoji' and method 'onClick'");
        target.llEmoji = finder.castView(view, R.id.llEmoji, "field 'llEmoji'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ivTypeface, "field 'ivTypeface'");
        target.ivTypeface = finder.castView(view, R.id.ivTypeface, "field 'ivTypeface'");
        view = finder.findRequiredView(source, R.id.llTypeface, "field 'llTypeface' and method 'onClick'");
        target.llTypeface = finder.castView(view, R.id.llTypeface, "field 'llTypeface'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The icon id is ivOk but its container id is llOK, and each must match the layout
        // exactly.
        view = finder.findRequiredView(source, R.id.ivOk, "field 'ivOk'");
        target.ivOk = finder.castView(view, R.id.ivOk, "field 'ivOk'");
        view = finder.findRequiredView(source, R.id.llOK, "field 'llOK' and method 'onClick'");
        target.llOK = finder.castView(view, R.id.llOK, "field 'llOK'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last four views get no listener: layoutPanels sizes editLayout and listLayout, and
        // onClick toggles the two grids.
        view = finder.findRequiredView(source, R.id.editLayout, "field 'editLayout'");
        target.editLayout = finder.castView(view, R.id.editLayout, "field 'editLayout'");
        view = finder.findRequiredView(source, R.id.emojiGirdView, "field 'emojiGirdView'");
        target.emojiGirdView = finder.castView(view, R.id.emojiGirdView, "field 'emojiGirdView'");
        view = finder.findRequiredView(source, R.id.fontGirdView, "field 'fontGirdView'");
        target.fontGirdView = finder.castView(view, R.id.fontGirdView, "field 'fontGirdView'");
        view = finder.findRequiredView(source, R.id.listLayout, "field 'listLayout'");
        target.listLayout = finder.castView(view, R.id.listLayout, "field 'listLayout'");
    }

    /**
     * Afterwards the target's view fields are null, so SnapBar methods that use them must not run
     * until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.ivKey = null;
        target.llKey = null;
        target.ivEmoji = null;
        target.llEmoji = null;
        target.ivTypeface = null;
        target.llTypeface = null;
        target.ivOk = null;
        target.llOK = null;
        target.editLayout = null;
        target.emojiGirdView = null;
        target.fontGirdView = null;
        target.listLayout = null;
    }
}
