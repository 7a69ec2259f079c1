package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import ia.R;

/**
 * Date dialog showing a DatePicker as its custom view (mode 5). OK reports the picked date; the
 * neutral Cancel button just dismisses.
 */
public class DatePickerDialog extends AppDialog
implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

private static final String YEAR = "year";
private static final String MONTH = "month";
private static final String DAY = "day";

/**
* The callback used to indicate the user is done filling in the date.
*/
public interface OnDateSetListener {

  /**
   * @param view The view associated with this listener.
   * @param year The year that was set.
   * @param monthOfYear The month that was set (0-11) for compatibility
   *  with {@link java.util.Calendar}.
   * @param dayOfMonth The day of the month that was set.
   */
  void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}

public final DatePicker datePicker;
public final OnDateSetListener listener;
public final Calendar calendar;

public int sdkVersion = Build.VERSION.SDK_INT;
public boolean titleShown = true;

/**
* @param context The context the dialog is to run in.
* @param callBack How the parent is notified that the date is set.
* @param year The initial year of the dialog.
* @param month The initial month of the dialog.
* @param day The initial day of the dialog.
*/
public DatePickerDialog(Context context,  OnDateSetListener callBack,
      int year, int month, int day) {
  // The theme value 0 is not used by the AppDialog constructor.
  this(context, 0, callBack, year, month, day);
}

public DatePickerDialog(Context context, int theme,
      OnDateSetListener callBack, int year, int month, int day) {
  super(context, theme);

  listener = callBack;
  calendar = Calendar.getInstance();

  final Context themeContext = getContext();
  // Stored through setButton, so the buttons only appear once onCreate runs setupButtons. Both
  // route to this dialog's onClick.
  setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getText(R.string.ok), this);
setButton(DialogInterface.BUTTON_NEUTRAL, themeContext.getText(R.string.cancel), this);
  
   
  LayoutInflater inflater =
          (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  View view = inflater.inflate(R.layout.date_picker_dialog, null);
  // Switches params to mode 5, so the picker is placed in content_frame.
  setCustomView(view);
  
  datePicker = (DatePicker) view.findViewById(R.id.date_picker);
  datePicker.init(year, month, day, this);

  // show only the spinners, not the calendar view
  if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
      datePicker.setCalendarViewShown(false);
  
  updateTitle(year, month, day);
}

@Override
public void onDateChanged(DatePicker view, int year, int month, int day) {
  // Re-initialising keeps this dialog as the listener, and the title follows every change.
  datePicker.init(year, month, day, this);
  updateTitle(year, month, day);
}

@Override
public void onRestoreInstanceState(Bundle savedInstanceState) {

  super.onRestoreInstanceState(savedInstanceState);

  // Keys absent from the bundle read as 0.
  int year = savedInstanceState.getInt(YEAR);
  int month = savedInstanceState.getInt(MONTH);
  int day = savedInstanceState.getInt(DAY);

  datePicker.init(year, month, day, this);

}

@Override
public Bundle onSaveInstanceState() {

  Bundle state = super.onSaveInstanceState();
  state.putInt(YEAR, datePicker.getYear());
  state.putInt(MONTH, datePicker.getMonth());
  state.putInt(DAY, datePicker.getDayOfMonth());
  return state;
}

/**
 * The title shows the date only while the calendar view is hidden. Otherwise a blank title is set
 * once, and titleShown stops it being set again.
 */
public final void updateTitle(int year, int month, int day) {
  if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
      if (!datePicker.getCalendarViewShown()) {
          setDateTitle(year, month, day);
      } else {
          if (titleShown) {
              titleShown = false;
              // A single space, not null, keeps the params title non-null, so onCreate keeps the
              // title container.
              setTitle(" ");
          }
      }
  } else {
      setDateTitle(year, month, day);
  }
}
@Override
public void onClick(DialogInterface dialog, int which) {
  // Any other button just dismisses. OK also closes the dialog through the dismiss message that
  // the click listener posts afterwards.
  if(which == BUTTON_POSITIVE)
      notifyDateSet();
  else
      dismiss();
}

@Override
public void onStop() {
    super.onStop();
}

public final void notifyDateSet() {
  if (listener != null) {
    // Clears focus so a value still being typed into a spinner is committed before the date is
    // read.
    datePicker.clearFocus();
      
      listener.onDateSet(datePicker, datePicker.getYear(),
    datePicker.getMonth(), datePicker.getDayOfMonth());
  }
}

public final void setDateTitle(int year, int month, int day) {
  // month is 0-based, as in Calendar: 0 is January.
  calendar.set(Calendar.YEAR, year);
  calendar.set(Calendar.MONTH, month);
  calendar.set(Calendar.DAY_OF_MONTH, day);

  // The flags give an abbreviated weekday and month plus the year.
  String title = DateUtils.formatDateTime(context,
  calendar.getTimeInMillis(),
  DateUtils.FORMAT_SHOW_YEAR
          | DateUtils.FORMAT_SHOW_WEEKDAY
          | DateUtils.FORMAT_SHOW_DATE
          | DateUtils.FORMAT_ABBREV_MONTH
          | DateUtils.FORMAT_ABBREV_WEEKDAY);
  setTitle(title);
  
  titleShown = true;
}
}
