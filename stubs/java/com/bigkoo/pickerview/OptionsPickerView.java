// Stand-in for Android-PickerView 3.x's com.bigkoo.pickerview.OptionsPickerView (library not served by any
// registry): up to three linked option wheels (the second lists the children of the first's choice, the third
// those of the second's); "确定" hands the three chosen positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * Shows up to three NumberPicker wheels in the BasePickerView dialog: the first lists items1, the
 * second the list in items2 at the first wheel's selection, and the third the list in items3 at
 * the first two selections. Turning a wheel refills the wheels after it, and each fill keeps the
 * selection within the new list (a selection of 5 on a list of three becomes 2). A wheel with no
 * list is hidden (GONE), and one with an empty list is left blank (INVISIBLE); either way its
 * selection is 0. On confirm, returnData reads the wheels again and hands the three positions to
 * the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int select1;
    private int select2;
    private int select3;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        textColorCenter = builder.textColorCenter;
        contentTextSize = builder.contentTextSize;
        titleView.setText(builder.title);
        if (builder.dividerColor != null) setDividerColor(builder.dividerColor);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        select1 = builder.option1;
        select2 = builder.option2;
        select3 = builder.option3;
        wheel1 = addWheel("options1");
        wheel2 = addWheel("options2");
        wheel3 = addWheel("options3");
        wheel1.setWrapSelectorWheel(builder.cyclic1);
        wheel2.setWrapSelectorWheel(builder.cyclic2);
        wheel3.setWrapSelectorWheel(builder.cyclic3);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select1 = newVal;
                fillWheel2();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select2 = newVal;
                fillWheel3();
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select3 = newVal;
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        select1 = fill(wheel1, items1, select1);
        fillWheel2();
    }

    private void fillWheel2() {
        List<T> list = items2 != null && select1 < items2.size() ? items2.get(select1) : null;
        select2 = fill(wheel2, list, select2);
        fillWheel3();
    }

    private void fillWheel3() {
        List<T> list = null;
        if (items3 != null && select1 < items3.size()) {
            List<List<T>> children = items3.get(select1);
            if (children != null && select2 < children.size()) list = children.get(select2);
        }
        select3 = fill(wheel3, list, select3);
    }

    /** Shows the items on the wheel and returns the selection kept within them. */
    private int fill(NumberPicker wheel, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(items == null ? View.GONE : View.INVISIBLE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return 0;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        int value = Math.max(0, Math.min(selected, texts.length - 1));
        wheel.setValue(value);
        return value;
    }

    @Override
    protected void returnData() {
        // A wheel set from code (setValue) reports no change: take up what the wheels show now.
        if (wheel1.getVisibility() == View.VISIBLE && wheel1.getValue() != select1) {
            select1 = wheel1.getValue();
            fillWheel2();
        }
        if (wheel2.getVisibility() == View.VISIBLE && wheel2.getValue() != select2) {
            select2 = wheel2.getValue();
            fillWheel3();
        }
        if (wheel3.getVisibility() == View.VISIBLE) {
            select3 = wheel3.getValue();
        }
        if (listener != null) {
            listener.onOptionsSelect(select1, select2, select3, clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private Integer dividerColor;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private int option1;
        private int option2;
        private int option3;
        private boolean outSideCancelable = true;
        private boolean cyclic1;
        private boolean cyclic2;
        private boolean cyclic3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
