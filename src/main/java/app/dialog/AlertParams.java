/*
 * Mutable holder for every setting an AppDialog reads when it builds its window: texts, button
 * listeners, list adapter, custom views, theme and cancel flag. The setters store values and are
 * used by AppDialog and its Builder before the dialog is created. The mode field picks which
 * content AppDialog shows, and some setters change it as a side effect. Because of this, the last
 * of setMessage, setAdapter and setCustomView to run decides the mode.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import ia.R;

public class AlertParams{
	public Context context;
	/**
	 * Read only for mode 1 content, where a null icon hides the icon view.
	 */
	public Drawable icon;
    public String title,message;
    public DialogInterface.OnClickListener itemListener;
    public String positiveText,negativeText;
    public DialogInterface.OnClickListener positiveListener,negativeListener,neutralListener;
	public String neutralText;
	public ListAdapter adapter;
    /**
     * Content selector read by AppDialog.setupContent: 0 no body, 1 message, 2 adapter list, 3
     * checkable item list, 5 custom view.
     */
    public int mode;
    /**
     * Added above the content only when the title is null at onCreate; with a title it is ignored.
     */
    public View view;
    public boolean cancelable;
    /**
     * Set by Builder.create so Builder.show can reuse the same dialog instead of building a new
     * one.
     */
    public AppDialog dialog;
    public View customView;
    public boolean fullHeight;
    /**
     * -1 by default; in mode 3 it is passed to CheckedItemAdapter as the initially checked row.
     */
    public int checkedItem = -1;
    public boolean checkable;
    /**
     * Applied to the list only when it is >= 0, so the default 0 gives zero-height dividers and a
     * negative value keeps the layout's own divider height.
     */
    public int dividerHeight = 0;
    public CharSequence[] items;
    /**
     * Used by Builder.create as the window theme.
     */
    public int theme = R.style.dialog_theme ;
	/**
	 * New params are cancelable and in mode 0 until a setter changes them.
	 */
	public AlertParams(Context context){
		this.context = context;
		cancelable = true;
        mode = 0;
	}
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
		
	}
	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
		
	}
	public void setItemListener(DialogInterface.OnClickListener itemListener) {
		this.itemListener = itemListener;
		
	}
   /**
    * A non-null message forces mode 1. Null drops the mode back to 0 only if it was 1, so clearing
    * the message after setAdapter keeps mode 2.
    */
   public void setMessage( String message ) {
        this.message = message;
        if ( message != null ) {
            mode = 1;
        } else if ( mode == 1 ) {
            mode = 0;
        }
    }
	public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
		
	}
	public void setNeutralListener(DialogInterface.OnClickListener neutralListener) {
		this.neutralListener = neutralListener;
		
	}
	public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
		
	}
	public void setTheme(int theme) {
		this.theme = theme;
		
	}
	public void setTitle(String title) {
		this.title = title;
		
	}
	 public void setView( View view ) {
	        this.view = view;
	    }
	 public void setMode(int mode) {
	    	this.mode = mode;
	 }
	 
	 public void setNegativeText( String negativeText ) {
	        this.negativeText = negativeText;
	    }
	    
	    public void setNeutralText( String neutralText ) {
	        this.neutralText = neutralText;
	    }
	    
	    public void setPositiveText( String positiveText ) {
	        this.positiveText = positiveText;
	    }
	    /**
	     * Switches to mode 5, overriding any earlier message or adapter mode.
	     */
	    public void setCustomView( View customView ) {
	        this.customView = customView;
	        this.mode = 5;
	    }
	    public void setFullHeight( boolean fullHeight ) {
	        this.fullHeight = fullHeight;
	    }
	/**
	 * Switches to mode 2; a later setMessage with non-null text would move it to mode 1 again.
	 */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		mode = 2;
		
	}
    public void setCancelable( boolean cancelable ) {
        this.cancelable = cancelable;
    }
	public void setDialog(AppDialog dialog) {
		this.dialog = dialog;
		
	}
	public ListAdapter getAdapter(){
		return adapter;
	}
	public int getCheckedItem() {
		return checkedItem;
	}
	public Context getContext() {
		return context;
	}
	public AppDialog getDialog() {
		return dialog;
	}
	public Drawable getIcon() {
		return icon;
	}
	public CharSequence[] getItems() {
		return items;
	}
	public int getDividerHeight() {
		return dividerHeight;
	}
	public DialogInterface.OnClickListener getItemListener() {
		return itemListener;
	}
	public String getMessage() {
		return message;
	}
	public DialogInterface.OnClickListener getNegativeListener() {
		return negativeListener;
	}
	public DialogInterface.OnClickListener getNeutralListener() {
		return neutralListener;
	}
	public DialogInterface.OnClickListener getPositiveListener() {
		return positiveListener;
	}
	public int getTheme() {
		return theme;
	}
	public String getTitle() {
		return title;
	}
	public View getView() {
		return view;
	}
	public int getMode() {
		return mode;
	}
	public  String getNegativeText() {
		return negativeText;
	}
	public String getNeutralText() {
		return neutralText;
	}
	public String getPositiveText() {
		return positiveText;
	}
	public View getCustomView() {
		return customView;
	}
	public boolean isCancelable() {
		return cancelable;
	}
	public boolean isCheckable() {
		return checkable;
	}
	 public boolean isFullHeight() {
	        return fullHeight;
	    }
}
