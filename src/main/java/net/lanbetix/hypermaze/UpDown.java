/*
 * A horizontal number picker built in code from a decrement button, a centred value label and an
 * increment button. The value stays within min and max, each button is disabled at its limit, and
 * an optional listener gets every change with the old and new values. The value survives
 * recreation by being wrapped with the superclass state in a Bundle.
 */
package net.lanbetix.hypermaze;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UpDown extends LinearLayout {

    TextView valueText;
    Button decButton;
    Button incButton;
    UpDownListener listener;

    /**
     * The value starts at 0 inside the default range 0 to 10, so init can set the button states
     * before any setter runs.
     */
    int value = 0;
    int min = 0;
    int max = 10;

    public UpDown(Context context) {
        super(context);
        init(context);
    }

    public UpDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // set layout
        setOrientation(LinearLayout.HORIZONTAL);

        // convert dp units to corresponding pixels
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 48 dp converted to pixels; for example, 96 px on a screen with density 2.0.
        int btnWide = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        int btnHigh = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48, metrics);
        float textSize = getResources().getDimension(R.dimen.textSizeNormal);

        // create decrement button
        decButton = new Button(context);
        decButton.setText("\u2013");
        decButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // styleButton also adds the button to this layout, so the call order sets the
        // left-to-right order: decrement, value, increment.
        styleButton(decButton, btnWide, btnHigh);

        decButton.setOnClickListener(new DecrementClickListener(this));

        // create value text
        valueText = new TextView(context);
        valueText.setText(Integer.toString(value));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converting with COMPLEX_UNIT_PX returns the pixel value unchanged, so the label is 1.5
        // times the text size wide; for example, 32 px text gives 48 px.
        valueText.setWidth((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 1.5f * textSize, metrics));

        LayoutParams labParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labParams.setMargins((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, metrics), 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics), 0);
        addView(valueText, labParams);

        // create increment button
        incButton = new Button(context);
        incButton.setText("+");
        incButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        styleButton(incButton, btnWide, btnHigh);

        incButton.setOnClickListener(new IncrementClickListener(this));

        // disable buttons if necessary
        incButton.setEnabled(value < max);
        decButton.setEnabled(value > min);

        // The decrement button, child 0, supplies this layout's baseline.
        setBaselineAlignedChildIndex(0);
    }

    /**
     * Sets the minimum size through both the View and the TextView setters, clears the padding,
     * then adds the button as the next child of this layout.
     */
    private void styleButton(Button button, int width, int height) {
        button.setGravity(Gravity.CENTER);

        button.setMinimumWidth(width);
        button.setMinWidth(width);

        button.setMinimumHeight(height);
        button.setMinHeight(height);
        button.setPadding(0, 0, 0, 0);

        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Raising min above max pulls max up with it. A value now below min is clamped up and
     * reported; for example, value 3 with setMin(5) reports 3 to 5.
     */
    public void setMin(int min) {
        this.min = min;

        if(min > max)
            max = min;

        if(value < this.min) {
            int oldValue = value;
            value = this.min;
            valueText.setText(Integer.toString(value));
            if(listener != null)
                listener.onValueChanged(this, oldValue, value);
        }

        incButton.setEnabled(value < max);
        decButton.setEnabled(value > this.min);
    }

    /**
     * Lowering max below min pulls min down with it. A value above the new max is clamped and
     * reported; for example, value 8 with setMax(6) reports 8 to 6.
     */
    public void setMax(int max) {
        this.max = max;

        if(max < min)
            min = max;

        if(value > this.max) {
            int oldValue = value;
            value = this.max;
            valueText.setText(Integer.toString(value));
            if(listener != null)
                listener.onValueChanged(this, oldValue, value);
        }

        incButton.setEnabled(value < max);
        decButton.setEnabled(value > min);
    }

    /**
     * Input outside the range is clamped; for example, setValue(15) with max 10 stores 10. The
     * listener fires only when the stored value actually changes.
     */
    public void setValue(int value) {
        int oldValue = this.value;

        this.value = value;

        if(value < min)
            this.value = min;
        else if(value > max)
            this.value = max;

        valueText.setText(Integer.toString(this.value));

        incButton.setEnabled(this.value < max);
        decButton.setEnabled(this.value > min);

        if(listener != null && this.value != oldValue)
            listener.onValueChanged(this, oldValue, this.value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state under instanceState, the key that onRestoreInstanceState
        // unwraps.
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("instanceState", superState);
        state.putInt("mValue", value);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unwrapped, and the listener is not called for the restored value. The
        // inner superclass state is then passed up.
        if(state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            value = bundle.getInt("mValue");
            valueText.setText(Integer.toString(value));

            // update button states
            incButton.setEnabled(value < max);
            decButton.setEnabled(value > min);

            state = bundle.getParcelable("instanceState");
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public void setOnValueChangedListener(UpDownListener listener) {
        this.listener = listener;
    }

}
