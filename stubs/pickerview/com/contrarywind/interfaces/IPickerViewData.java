// Stand-in for the wheel picker library's com.contrarywind.interfaces.IPickerViewData (no registry serves the library).
package com.contrarywind.interfaces;

/** An item that names itself in a picker column. */
public interface IPickerViewData {
    String getPickerViewText();
}
