// Stand-in for Android-PickerView 3.x's com.bigkoo.pickerview.model.IPickerViewData (library not served by any
// registry): an option item that tells the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
