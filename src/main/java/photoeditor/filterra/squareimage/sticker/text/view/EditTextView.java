/*
 * A full-screen text editor for one TextSticker. An EditText both shows the sticker's text and
 * writes every change back to it. A bottom bar switches between the keyboard, a font grid, a
 * background grid with an opacity seek bar, a text color panel and alignment cycling. setTextItem
 * loads a sticker's state into every control and opens the keyboard. OK copies the text back and
 * hands the sticker to the TextStickerView through finishEditing, and dismiss asks that view to
 * hide the editor. currentBarItem records the open tab, and onSizeChanged splits the height
 * between the text area and the panel as the keyboard opens and closes.
 */
package photoeditor.filterra.squareimage.sticker.text.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.sticker.text.TextStickerView;
import photoeditor.filterra.squareimage.sticker.text.adapter.FontAdapter;
import photoeditor.filterra.squareimage.sticker.text.adapter.TextBackgroundAdapter;
import photoeditor.filterra.squareimage.sticker.text.resource.ColorPalette;
import photoeditor.filterra.squareimage.sticker.text.style.TextSticker;
import photoeditor.filterra.squareimage.util.ColorUtils;
import photoeditor.filterra.squareimage.util.LogUtil;

public class EditTextView extends FrameLayout {

    @Bind(R.id.editLayout)
    FrameLayout editLayout;
    @Bind(R.id.ivKey)
    ImageView ivKey;
    @Bind(R.id.ivTypeface)
    ImageView ivTypeface;
    @Bind(R.id.ivBasic)
    ImageView ivBasic;
    @Bind(R.id.llBasic)
    LinearLayout llBasic;
    @Bind(R.id.ivBg)
    ImageView ivBg;
    @Bind(R.id.ivAlign)
    ImageView ivAlign;
    @Bind(R.id.ivOk)
    ImageView ivOk;
    @Bind(R.id.fontContentLayout)
    FrameLayout fontContentLayout;
    @Bind(R.id.fontGirdView)
    GridView fontGirdView;
    @Bind(R.id.bgLayout)
    RelativeLayout bgLayout;
    @Bind(R.id.bgSeekBar)
    SeekBar bgSeekBar;
    @Bind(R.id.bgGirdView)
    GridView bgGirdView;
    @Bind(R.id.textColorView)
    TextColorView textColorView;
    @Bind(R.id.editTextDisplay)
    EditText editTextDisplay;
    @Bind(R.id.llKey)
    View llKey;

    private InputMethodManager inputMethodManager;
    /**
     * The sticker being edited. The text watcher, the font callback and the align branch use it
     * without a null check, so setTextItem with a non-null sticker has to come before the user can
     * type or tap those controls.
     */
    TextSticker textItem;
    FontAdapter fontAdapter;
    private BarItem currentBarItem = BarItem.KEY;
    /**
     * Becomes true after the first keyboard-mode layout pass. Because it starts false, the first
     * pass cannot dismiss the editor.
     */
    boolean layoutDone;
    private Handler handler = new Handler();
    /**
     * The first height onSizeChanged reports is taken as the full height without the keyboard;
     * later, smaller heights mean the keyboard is taking space.
     */
    private int topViewHeight = 0;
    private TextStickerView stickerView;
    TextBackgroundAdapter backgroundAdapter;

    public EditTextView(Context context) {
        super(context);
        initView();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.text_edit_layout, this, true);
        ButterKnife.bind(this);
        inputMethodManager =
                (InputMethodManager) editTextDisplay.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        initFontGrid();
        initBgSeekBar();

        editTextDisplay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke is copied to the sticker, so the sticker shows the text live
                // while it is being edited.
                textItem.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextDisplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field acts like the keyboard tab, which reopens the keyboard if
                // another panel is showing.
                llKey.performClick();
            }
        });

    }

    private void initFontGrid() {
        // On a font pick, the adapter highlight, the sticker's typeface and the field's typeface
        // are all updated to that position.
        fontAdapter = new FontAdapter(getContext(), new FontAdapter.OnTypefaceSelectedListener() {
            @Override
            public void onTypefaceSelected(int position) {
                fontAdapter.setSelectedIndex(position);
                textItem.setTypeface(fontAdapter.getTypeface(position));
                // setTextItem reads the font index back to restore the font selection.
                textItem.setFontIndex(position);
                editTextDisplay.setTypeface(fontAdapter.getTypeface(position));
            }
        });
        fontGirdView.setAdapter(fontAdapter);
    }

    private void initBgSeekBar() {
        bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is read as transparency: opacity = 255 - progress, so progress 55 gives
                // alpha 200 on both the sticker and the field's background. The null check covers
                // progress changes made before any sticker is set.
                if (textItem != null) {
                    textItem.setStickerOpacity(255 - progress);
                    editTextDisplay.getBackground().setAlpha(255 - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Hides the keyboard and puts the bar back on the keyboard tab, which hides every panel.
     */
    private void resetBarItem() {
        inputMethodManager.hideSoftInputFromWindow(editTextDisplay.getWindowToken(), 0);
        this.currentBarItem=BarItem.KEY;
        setBarItemImage(BarItem.KEY);
    }

    /**
     * The first branch shows the chosen panel and lights its icon. The blocks after it switch off
     * every other icon and hide the other panels. For ALIGN, no branch matches and every hide is
     * skipped, so whichever panel was open stays visible while all four tab icons go off.
     */
    private void setBarItemImage(BarItem barItem) {
        if (barItem == BarItem.KEY) {
            fontContentLayout.setVisibility(View.INVISIBLE);
            ivKey.setBackgroundResource(R.mipmap.ic_text_key_on);
        } else if (barItem == BarItem.TYPEFACE) {
            fontGirdView.setVisibility(View.VISIBLE);
            ivTypeface.setBackgroundResource(R.mipmap.ic_text_typeface_on);
        } else if (barItem == BarItem.BACKGROUND) {
            bgLayout.setVisibility(View.VISIBLE);
            ivBg.setBackgroundResource(R.mipmap.ic_text_bg_on);
        } else if (barItem == BarItem.TEXTCOLOR) {
            textColorView.setVisibility(View.VISIBLE);
            ivBasic.setBackgroundResource(R.mipmap.ic_text_color_on);
        }

        if (barItem != BarItem.KEY) {
            if(barItem!=BarItem.ALIGN){
                fontContentLayout.setVisibility(View.VISIBLE);
                // The keyboard is hidden so that the opened panel takes its place.
                inputMethodManager.hideSoftInputFromWindow(editLayout.getWindowToken(), 0);
            }

            ivKey.setBackgroundResource(R.mipmap.ic_text_key);
        }
        if (barItem != BarItem.TYPEFACE) {
            if(barItem!=BarItem.ALIGN) {
                fontGirdView.setVisibility(View.INVISIBLE);
            }
            ivTypeface.setBackgroundResource(R.mipmap.ic_text_typeface);
        }
        if (barItem != BarItem.BACKGROUND) {
            if(barItem!=BarItem.ALIGN) {
                bgLayout.setVisibility(View.INVISIBLE);
            }
            ivBg.setBackgroundResource(R.mipmap.ic_text_bg);
        }
        if (barItem != BarItem.TEXTCOLOR) {
            if(barItem!=BarItem.ALIGN) {
                textColorView.setVisibility(View.INVISIBLE);
            }
            ivBasic.setBackgroundResource(R.mipmap.ic_text_color);
        }

        currentBarItem = barItem;
    }

    public void dismiss() {
        if(stickerView!=null){
            stickerView.hideEditor();
        }

    }

    /**
     * Loads every control from the sticker. A new background adapter is built for each sticker,
     * and the seek bar is set after textItem is assigned, so its listener writes the same opacity
     * back. resetBarItem closes any panel before the keyboard is shown again on the focused field.
     * A null sticker dismisses the editor instead.
     */
    public void setTextItem(TextSticker textItem) {
        this.textItem = textItem;
        if (this.textItem != null) {
            backgroundAdapter = new TextBackgroundAdapter(getContext(), this.textItem, editTextDisplay);
            bgGirdView.setAdapter(backgroundAdapter);
            bgGirdView.setOnItemClickListener(backgroundAdapter);
            backgroundAdapter.setSelectedIndex(this.textItem.getBackgroundIndex());

            textColorView.bindStyle(this.textItem, editTextDisplay);
            editTextDisplay.setText(this.textItem.getText());
            editTextDisplay.setSelection(editTextDisplay.length());
            editTextDisplay.setTextColor(
                    ColorUtils.applyAlpha(this.textItem.getColor(), this.textItem.getAlpha() * 100 / 255));
            editTextDisplay.setTypeface(this.textItem.getTypeface());
            TextSticker.Alignment alignment = this.textItem.getAlignment();
            editTextDisplay.setGravity(alignment == TextSticker.Alignment.CENTER ? Gravity.CENTER
                    : alignment == TextSticker.Alignment.RIGHT ? Gravity.RIGHT : Gravity.LEFT);
            ivAlign.setBackgroundResource(alignment == TextSticker.Alignment.CENTER ? R.mipmap.ic_text_align_center
                    : alignment == TextSticker.Alignment.RIGHT ? R.mipmap.ic_text_align_right : R.mipmap.ic_text_align_left);
            // The background index is also used as an index into ColorPalette.colors, and that
            // entry is parsed as a color string.
            editTextDisplay.setBackgroundColor(Color.parseColor(ColorPalette.colors[this.textItem.getBackgroundIndex()]));
            editTextDisplay.setFocusable(true);
            editTextDisplay.setFocusableInTouchMode(true);
            editTextDisplay.requestFocus();
            // The inverse of the seek bar mapping: an opacity of 255 puts the thumb at 0.
            bgSeekBar.setProgress(255 - this.textItem.getStickerOpacity());
            fontAdapter.setSelectedIndex(this.textItem.getFontIndex());
            resetBarItem();
            inputMethodManager.showSoftInput(editTextDisplay, 0);
            textColorView.updateFromStyle();
            invalidate();
        } else {
            dismiss();
        }
    }

    /**
     * Copies the field's current text into the given sticker, then passes the sticker to the
     * sticker view if one was set.
     */
    public void applyText(TextSticker textItem) {
        textItem.setText(editTextDisplay.getText().toString());
        if(stickerView!=null){
            stickerView.finishEditing(textItem);
        }
    }

    /**
     * Each tab does nothing when it is already current, except align, which cycles the alignment
     * on every tap.
     */
    @OnClick({ R.id.llKey, R.id.llTypeface, R.id.llOK, R.id.llBasic, R.id.llBg, R.id.llAlign })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llKey:
                if (currentBarItem != BarItem.KEY) {
                    currentBarItem = BarItem.KEY;
                    // The keyboard tab focuses the field and reopens the keyboard before updating
                    // the bar.
                    editTextDisplay.requestFocus();
                    inputMethodManager.showSoftInput(editTextDisplay, 0);
                    setBarItemImage(BarItem.KEY);
                }
                break;
            case R.id.llTypeface:
                if (currentBarItem != BarItem.TYPEFACE) {
                    setBarItemImage(BarItem.TYPEFACE);
                }
                break;
            case R.id.llOK:
                inputMethodManager.hideSoftInputFromWindow(editTextDisplay.getWindowToken(), 0);
                applyText(textItem);
                break;
            case R.id.llBasic:

                if (currentBarItem != BarItem.TEXTCOLOR) {
                    setBarItemImage(BarItem.TEXTCOLOR);
                }
                break;
            case R.id.llBg:
                if (currentBarItem != BarItem.BACKGROUND) {
                    setBarItemImage(BarItem.BACKGROUND);
                }
                break;
            case R.id.llAlign:
                if (currentBarItem != BarItem.ALIGN) {
                    setBarItemImage(BarItem.ALIGN);
                }

                // Cycles LEFT to CENTER to RIGHT, and any other value goes back to LEFT. The
                // field's gravity, the sticker and the icon are changed together.
                if (textItem.getAlignment() == TextSticker.Alignment.LEFT) {
                    editTextDisplay.setGravity(Gravity.CENTER);
                    textItem.setAlignment(TextSticker.Alignment.CENTER);
                    ivAlign.setBackgroundResource(R.mipmap.ic_text_align_center);
                } else if (textItem.getAlignment() == TextSticker.Alignment.CENTER) {
                    editTextDisplay.setGravity(Gravity.RIGHT);
                    textItem.setAlignment(TextSticker.Alignment.RIGHT);
                    ivAlign.setBackgroundResource(R.mipmap.ic_text_align_right);
                } else {
                    editTextDisplay.setGravity(Gravity.LEFT);
                    textItem.setAlignment(TextSticker.Alignment.LEFT);
                    ivAlign.setBackgroundResource(R.mipmap.ic_text_align_left);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topViewHeight == 0) {
            topViewHeight = h;
        }
        if (topViewHeight != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (inputMethodManager != null
                            && currentBarItem == BarItem.KEY
                            && inputMethodManager.isActive()) {
                        LogUtil.log("EditTextView handler==topViewHeight="
                                + topViewHeight
                                + "  h="
                                + h);
                        editLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                        fontContentLayout.setLayoutParams(new LinearLayout.LayoutParams(w, topViewHeight - h));
                        // A zero remainder after an earlier pass means the view is back at full
                        // height with the keyboard tab active, so the editor is closed.
                        if (topViewHeight - h == 0 && layoutDone) {
                            dismiss();
                        }
                        layoutDone = true;
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so touches are consumed and do not reach the views underneath.
        super.onTouchEvent(event);
        //prevents event transmission below the view
        return true;
    }

    public enum BarItem {
        KEY,
        TYPEFACE,
        BACKGROUND,
        ALIGN,
        TEXTCOLOR
    }

    /**
     * Without a sticker view, dismiss does nothing and applyText only updates the sticker's text.
     */
    public void setTextStickerView(TextStickerView textStickerView) {
        this.stickerView = textStickerView;
    }
}
