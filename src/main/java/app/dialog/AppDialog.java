/*
 * A Dialog whose whole layout is built in onCreate from an AlertParams object, so every setting
 * must be in params before the first show. onCreate inflates alert_dialog, places title or
 * message, and then sets up buttons and content according to params.mode. A button click sends a
 * copy of that button's prepared Message to ButtonHandler, which calls the listener with the
 * dialog and button id. A second message with what 1 is then queued so the dialog dismisses after
 * the listener has run. Builder fills a fresh AlertParams, and create writes the new dialog back
 * into it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ia.R;
import us.zoom.androidlib.util.UIUtil;

public class AppDialog extends Dialog implements DialogInterface {
	/**
	 * Every click on any of the three buttons ends in a dismiss, even when that button has no
	 * listener.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Message m = null;
			if (v == positiveButton && positiveMessage != null) {
                // Message.obtain copies the stored template, so the template survives sendToTarget
                // and can be sent again on the next click.
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain( negativeMessage );
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain( neutralMessage);
            }

            if ( null != m ) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage( 1, AppDialog.this ).sendToTarget();
		}};
		public Context context;
	    public Button neutralButton; 
	    /**
	     * Template messages built by setButtonMessage; each stays null when its button had no
	     * listener.
	     */
	    public Message neutralMessage; 
	    public Button negativeButton;
	    public Message negativeMessage;
	    public Button positiveButton;
	    public Message positiveMessage;
	    /**
	     * ButtonHandler; button callbacks and the dismiss request both go through its queue, which
	     * fixes their order.
	     */
	    public Handler handler;
	    public AlertParams params;
	    public LayoutInflater inflater;
		public TextView messageView;
		public ImageView iconView;
	    public ScrollView scrollView;
	    public LinearLayout contentPanel;
		public FrameLayout customPanel;
		public View divider;
		public TextView titleView;
		public LinearLayout buttonPanel;
		public LinearLayout titleContainer;
	/**
	 * Holds the dialog through a WeakReference, so queued messages alone do not keep the dialog
	 * reachable; if it has been collected, listeners receive a null dialog.
	 */
	public static final class ButtonHandler extends Handler{
		public WeakReference dialogRef;
		public ButtonHandler(DialogInterface dialog){
			super();
			dialogRef = new WeakReference( dialog );
		}
		@Override
		public void handleMessage(Message m) {
			// Button what values are the DialogInterface button ids with obj as the listener. What
			// value 1 carries the dialog itself as obj and means dismiss.
			switch (m.what) {
            case DialogInterface.BUTTON1:
            case DialogInterface.BUTTON2:
            case DialogInterface.BUTTON3:
                ((DialogInterface.OnClickListener) m.obj).onClick((DialogInterface) dialogRef.get(), m.what);
                break;

            // dismiss request posted by the button click listener
            case 1:
                ((DialogInterface) m.obj).dismiss();
                break;
        }
		}
	}
	/**
	 * Uses the theme passed in and the context stored in params; the handler is bound to this
	 * dialog.
	 */
	public AppDialog(AlertParams params, int theme) {
		super(params.getContext(), theme);
		this.params = params;
		this.context = params.getContext();
		handler = new ButtonHandler(this);
	}
	/**
	 * Starts from a fresh AlertParams for this context, so settings are made later through this
	 * dialog's own setters.
	 */
	public AppDialog(Context context, int theme) {
		super(context,R.style.dialog_theme);
		this.params = new AlertParams(context);
		this.context = context;
		handler = new ButtonHandler(this);
	}
	/**
	 * Depth-first search, children visited last to first, that returns true as soon as any view in
	 * the subtree reports itself as a text editor.
	 */
	public static boolean hasTextEditor(View view){
		if(view.onCheckIsTextEditor()){
			return true;
		}else {
			if(!(view instanceof ViewGroup)){
				return false;
			}
			
			ViewGroup parent = (ViewGroup) view;
			int k = parent.getChildCount();
			while(k>0){
				k--;
				if(hasTextEditor(parent.getChildAt(k))){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Title must be non-null because of toString. The visible title changes only if onCreate
	 * already found titleView, which happens only when a title existed at creation.
	 */
	@Override
	public void setTitle(CharSequence title) {
	    this.params.setTitle(title.toString());
		if(titleView!=null){
			titleView.setText(title);
		}
	}
	/**
	 * Collects settings into AlertParams. create() stores the dialog back into params, so show
	 * reuses the same instance.
	 */
	public static class Builder{
		public AlertParams params;

        public Builder(Context ctx) {
            params = new AlertParams(ctx);
        }
        
        /**
         * Calling setCancelable on the dialog keeps the Dialog flag and params in step; onCreate
         * applies params again later.
         */
        public AppDialog create(){
        	AppDialog dialog = new AppDialog( params,params.getTheme());
        	params.setDialog(dialog);
            dialog.setCancelable(params.isCancelable());
        	return dialog;
        }
        public AppDialog.Builder setAdapter(ListAdapter adapter,OnClickListener listener){
            params.setMode( 2 );
            params.setAdapter(adapter);
            params.setItemListener(listener);
            return this;
        }
        
        public AppDialog.Builder setCancelable( boolean cancelable ) {
            params.setCancelable(cancelable);
            return this;
        }
        
        public AppDialog.Builder setDividerHeight( int height ) {
            params.setDividerHeight(height);
            return this;
        }
        
        /**
         * A positive id loads the string and enters mode 1. Any other id clears the message, which
         * drops the mode from 1 to 0.
         */
        public AppDialog.Builder setMessageRes( int resId ) {
            if ( resId > 0 ) {
                params.setMode(1);
                params.setMessage(params.getContext().getString(resId));
            } else {
                params.setMessage(null);
            }
            return this;
        } 
        
        public AppDialog.Builder setMessage( String text ) {
            params.setMessage(text);
            return this;
        }
        
        /**
         * getString throws Resources.NotFoundException for an id that does not exist, and so does
         * the same call in setNeutralButton and setPositiveButton.
         */
        public AppDialog.Builder setNegativeButton( int textId, OnClickListener listener ) {
            params.setNegativeText(params.getContext().getString(textId));
            params.setNegativeListener(listener);
            return this;
        }
        
        public AppDialog.Builder setNeutralButton( int textId, OnClickListener listener ) {
            params.setNeutralText(params.getContext().getString(textId));
            params.setNeutralListener(listener);
            return this;
        }
        
        public AppDialog.Builder setPositiveButton( int textId, OnClickListener listener ) {
            params.setPositiveListener(listener);
            params.setPositiveText(params.getContext().getString(textId));
            return this;
        }
                
        public AppDialog.Builder setIcon( int iconId ) {
            params.setTheme(iconId);
            return this;
        }
        
        /**
         * Ids <= 0 clear the title, so onCreate hides the title bar or moves no title into the
         * message.
         */
        public AppDialog.Builder setTitleRes( int resId ) {
            if ( resId > 0 ) {
                params.setTitle(params.getContext().getString(resId));
            } else {
                params.setTitle(null);
            }

            return this;
        }
        public AppDialog.Builder setTitle( String title ){
        	params.setTitle(title);
        	return this;
        }
        public AppDialog.Builder setView( View view ){
        	params.setView(view);
        	return this;
        }
        /**
         * Mode becomes 5 and the custom view fills content_frame with the divider shown.
         */
        public AppDialog.Builder setCustomView(View view) {
            params.setCustomView(view);
            params.setFullHeight(false);
            return this;
        }
        
        /**
         * With checkable true, setupContent hides the divider above the custom view.
         */
        public AppDialog.Builder setCustomViewWithCheckable(View view,boolean checkable) {
            params.setCustomView(view);
            params.setFullHeight(false);
            params.setCheckable(checkable);
            return this;
        }
        /**
         * Builds the dialog only on the first call; later calls show the same instance, whose
         * layout was fixed at its first onCreate.
         */
        public void show(){
        	if(params.getDialog() == null){
        		create();
        	}
        	params.getDialog().show();
        }
	}
	/**
	 * Chooses the list's adapter in this order. A null adapter in mode 3 gets a CheckedItemAdapter
	 * over params.items, any set adapter is used as is, and mode 1 with no adapter returns null.
	 * In any other case the list is left without an adapter.
	 */
	public final ListView createListView() {
		final ListView listView = (ListView)inflater.inflate( R.layout.alert_list, null );
        
		if (params.getAdapter() == null && params.getMode() == 3) {
            CheckedItemAdapter adapter = new CheckedItemAdapter(params.getItems(), params.getContext());
            adapter.setCheckedItem( params.getCheckedItem() );
            listView.setAdapter(adapter);
        } else if (params.getAdapter() != null) {
            listView.setAdapter(params.getAdapter());
        } else if (params.getMode() == 1) {
            return null;
        }
		 listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView parent, View v, int position, long id) {
	            	// The item listener must be set, since it is called for every row click before
	            	// the mode-specific handling.
	            	params.getItemListener().onClick(AppDialog.this, position );

	                // Mode 3 keeps the dialog open and moves the check mark to the clicked row.
	                // Mode 2 closes the dialog after one pick.
	                if (params.getMode() == 3) {
	                    ((CheckedItemAdapter) listView.getAdapter()).setCheckedItem(position);
	                    ((CheckedItemAdapter) listView.getAdapter()).notifyDataSetChanged();
	                } else if (params.getMode() == 2) {
	                    AppDialog.this.dismiss();
	                }
	            }
	        } );
		 final int dh = params.getDividerHeight();

	        if (dh >= 0) {
	            listView.setDividerHeight(dh);
	        }
		return listView;
	}

	/**
	 * Writing params too means the value reapplied at the end of onCreate matches this call.
	 */
	@Override
	public void setCancelable(boolean flag) {
		params.setCancelable(flag);
		super.setCancelable(flag);
	}

	 /**
	  * Sets mode 5 in params, so it only has an effect before onCreate builds the content.
	  */
	 public void setCustomView(View view) {
	        params.setCustomView(view);
	    }
	 @Override
	 public void onCreate( Bundle savedInstanceState ) {
	        super.onCreate(savedInstanceState);
	        // requestFeature has to come before setContentView, which Android does not allow it to
	        // follow.
	        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        
	        // FLAG_ALT_FOCUSABLE_IM is kept off only when the custom view contains a text editor,
	        // so the input method can serve that field.
	        if ( params.getCustomView() == null
	          || !hasTextEditor( params.getCustomView() ) ) {
	            getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	        }

	        final String MANUFACTURER = Build.MANUFACTURER;
	        setContentView(R.layout.alert_dialog);
	        customPanel = (FrameLayout) findViewById(R.id.custom_panel);
	        inflater = (LayoutInflater) params.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	        contentPanel = (LinearLayout) findViewById(R.id.content_panel);
	        scrollView = (ScrollView) findViewById(R.id.scroll_view);
	        buttonPanel = (LinearLayout) findViewById(R.id.button_panel);
	        titleContainer = (LinearLayout) findViewById(R.id.title_container);
	        
	        // Example: title "Saved", no message, mode 0 becomes no title and message "Saved".
	        // setMessage then raises the mode to 1, so the text is shown as the body.
	        if ( params.getMode() == 0
	          && !TextUtils.isEmpty( params.getTitle() ) 
	          && TextUtils.isEmpty( params.getMessage() ) ) {
	            String title = params.getTitle();
	            params.setTitle(null);
	            params.setMessage( title );
	        }
	        
	        // With no title the whole title container is hidden, and only then is params.view
	        // added into the custom area and the content's top padding cleared.
	        if (params.getTitle() == null) {
	            titleContainer.setVisibility(View.GONE);
	            
	            View view = params.getView();
	            if (view != null) {
	                LinearLayout custom = (LinearLayout) findViewById(R.id.custom);
	                custom.addView( view, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	                custom.setVisibility(View.VISIBLE);
	                 contentPanel.setPadding( 0, 0, 0, contentPanel.getPaddingBottom() );
	            }
	        } else {
	            titleView = (TextView) findViewById(R.id.title);
	            titleView.setText(params.getTitle());
	        }

	        messageView = (TextView) findViewById( R.id.message );
	        divider = findViewById( R.id.divider );
	        iconView = ( ImageView ) findViewById( R.id.icon );
	        
	        // A manufacturer name containing that substring gets its own icon drawable; every
	        // other device gets the platform alert icon.
	        if ( MANUFACTURER != null && MANUFACTURER.toLowerCase().contains( "blu" ) ) {
	            iconView.setImageResource( R.drawable.icon_blu);
	        } else {
	        iconView.setImageResource( android.R.drawable.ic_dialog_alert );
	        }
	        // Buttons are set up before content, and cancelable is applied last so it overrides
	        // any change made while building the layout.
	        setupButtons();
	        setupContent();
	         super.setCancelable(params.isCancelable());
	 }
	 /**
	  * The scroll view gets the key first so arrow keys scroll long messages; it is null after
	  * list modes remove it.
	  */
	 @Override
	 public boolean onKeyDown( int keyCode, KeyEvent event ) {
	        if (scrollView != null && scrollView.executeKeyEvent(event))
	            return true;
	        return super.onKeyDown( keyCode, event );
	    }
	 
	 @Override
	    public boolean onKeyUp( int keyCode, KeyEvent event ) {
	        if (scrollView != null && scrollView.executeKeyEvent(event))
	            return true;
	        return super.onKeyUp( keyCode, event );
	    }
	  
	 /**
	  * Each visible button adds a bit, for example positive plus neutral gives 1 | 4 = 5. The
	  * messages are built only if at least one bit is set. Text that is empty but not null hides
	  * its button yet still gets a message. Returns whether any button is shown.
	  */
	 public final boolean setupButtons() {
		 int BIT_BUTTON_POSITIVE = 1;
	        int BIT_BUTTON_NEGATIVE = 2;
	        int BIT_BUTTON_NEUTRAL  = 4;
	        int whichButtons = 0;
	        
	        positiveButton = ( Button ) findViewById( R.id.positive_button );
	        positiveButton.setOnClickListener(clickListener);
	        if (TextUtils.isEmpty( params.getPositiveText() )) {
	            positiveButton.setVisibility( View.GONE );
	        } else {
	        	positiveButton.setText(params.getPositiveText());
	            positiveButton.setVisibility(View.VISIBLE);
	            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
	        }

	       negativeButton = (Button) findViewById(R.id.negative_button);
	        negativeButton.setOnClickListener( clickListener );

	        if (TextUtils.isEmpty(params.getNegativeText())) {
	        	negativeButton.setVisibility(View.GONE);
	        }
	        else {
	        	negativeButton.setText(params.getNegativeText());
	        	negativeButton.setVisibility(View.VISIBLE);
	            
	            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
	        }

	        neutralButton =  (Button) findViewById(R.id.neutral_button);
	        neutralButton.setOnClickListener( clickListener );
	        
	        if (TextUtils.isEmpty(params.getNeutralText())) {
	        	neutralButton.setVisibility(View.GONE);
	        } else {
	        	neutralButton.setText(params.getNeutralText());
	        	neutralButton.setVisibility(View.VISIBLE);	            
	            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
	        }

	        if ( whichButtons != 0 ) {
	            if ( params.getPositiveText() != null ) {
	                setButtonMessage( DialogInterface.BUTTON1, params.getPositiveText(), params.getPositiveListener(), null );
	            }
	            if ( params.getNegativeText() != null ) {
	                setButtonMessage( DialogInterface.BUTTON2, params.getNegativeText(), params.getNegativeListener(), null );
	            }
	            if ( params.getNeutralText() != null ) {
	                setButtonMessage(DialogInterface.BUTTON3, params.getNeutralText(), params.getNeutralListener(), null );
	            }

	            // Walks the panel from the end to find the last visible button and zeroes its
	            // right margin; this assumes LinearLayout.LayoutParams on each child.
	            for ( int i = buttonPanel.getChildCount() - 1; i >= 0; i-- ) {
	                View childView = buttonPanel.getChildAt(i);

	                if (childView.getVisibility() == View.VISIBLE) {
	                    LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) childView.getLayoutParams();
	                    lparams.rightMargin = 0;
	                    break;
	                }
	            }

	        } else {
	            buttonPanel.setVisibility(View.GONE);
	        }

	        return whichButtons == 0 ? false : true;
	    }
	 /**
	  * Returns null for unknown ids, and for every id before onCreate has run setupButtons.
	  */
	 public Button getButton( int whichButton ) {
	        switch (whichButton) {
	            case DialogInterface.BUTTON1:
	                return positiveButton;

	            case DialogInterface.BUTTON2:
	                return negativeButton;

	            case DialogInterface.BUTTON3:
	                return neutralButton;
	        }

	        return null;
	    }
	  /**
	   * Only updates params, so it must run before onCreate to change the buttons. Text must be
	   * non-null, and an id other than the three buttons throws.
	   */
	  public void setButton( int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
	        switch (whichButton) {
	            case DialogInterface.BUTTON1:
	                params.setPositiveText(text.toString());
	                params.setPositiveListener(listener);
	                break;

	            case DialogInterface.BUTTON2:
	                params.setNegativeText(text.toString());
	                params.setNegativeListener(listener);
	                break;

	            case DialogInterface.BUTTON3:
	                params.setNeutralText(text.toString());
	                params.setNeutralListener(listener);
	                break;

	            default:
	                throw new IllegalArgumentException("Button does not exist");
	        }
	    }
	  public final void setButtonMessage( int whichButton, CharSequence text,
	            OnClickListener listener, Message msg ) {
	        // A passed message is stored as is. Otherwise a listener becomes a handler message
	        // with what set to the button id and obj set to the listener. With neither, the button
	        // only dismisses.
	        if ( msg == null && listener != null ) {
	            msg = handler.obtainMessage( whichButton, listener );
	        }

	        switch ( whichButton ) {
	            case DialogInterface.BUTTON1:
	                positiveMessage = msg;
	                break;

	            case DialogInterface.BUTTON2:
	                negativeMessage = msg;
	                break;

	            case DialogInterface.BUTTON3:
	                neutralMessage = msg;
	                break;

	            default:
	                throw new IllegalArgumentException( "Button does not exist" );
	        }
	    }
	  
	  /**
	   * Shapes the body by params.mode; mode values not handled here, such as 4, leave the
	   * inflated layout unchanged.
	   */
	  public final void setupContent() {
	        scrollView.setFocusable( false );
	        
	        if ( params.getMode() == 0 ) {
	            hideContentPanel();
	        } else if ( params.getMode() == 1 ) {
	            String message = params.getMessage();
	            Drawable icon = params.getIcon();

	            // The body is hidden only when both message and icon are missing; a lone icon is
	            // shown beside an empty text.
	            if (message == null && icon == null ) {
	                hideContentPanel();
	            } else {
	                if (message == null) message = "";
	                messageView.setText( message );   

	                // Without a title the message gets extra top padding and the dialog_message
	                // text style in place of the title area.
	                if (params.getTitle() == null) {
	                    messageView.setPadding(0, UIUtil.dip2px(context,20),0, 0);
	                    messageView.setTextAppearance(context, R.style.dialog_message);
	                }

	                if (icon == null) {
	                    iconView.setVisibility(View.GONE);
	                } else {
	                    iconView.setVisibility(View.VISIBLE);
	                    iconView.setImageDrawable(icon);
	                }
	            }
	        } else if ( params.getMode() == 2 || params.getMode() == 3 ) { 
	        	messageView.setVisibility( View.GONE );
	        	scrollView.setVisibility( View.GONE );
	        	contentPanel.removeView( scrollView );
	            scrollView = null; //avoid further processing
	            View listView = createListView();
	            contentPanel.addView( listView, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
	            // Zero height with weight 1 lets the list take the space that the title and
	            // buttons leave.
	            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, 0, 1 );
	            contentPanel.setLayoutParams( clp );
	            divider.setVisibility( View.GONE );

	            // In list modes the title moves from the normal title view to list_title;
	            // titleView is non-null here because a title existed during onCreate.
	            if ( params.getTitle() != null ) {
	            titleView.setVisibility( View.GONE );
	            	TextView dlgTitle = (TextView) findViewById( R.id.list_title );
	            	dlgTitle.setText( params.getTitle() );
	            	dlgTitle.setVisibility( View.VISIBLE );
	                titleContainer.setPadding( 0, 0, 0, 0 );
	            }
	        } else if ( params.getMode() == 5 ) {
	            hideContentPanel();

	            // The divider is shown over the custom view unless params is checkable.
	            customPanel.setVisibility( View.VISIBLE );
	            FrameLayout frame  = (FrameLayout) findViewById( R.id.content_frame );
	            
	            params.isFullHeight();
	                        
	            divider.setVisibility( params.isCheckable() ? View.GONE : View.VISIBLE );                                    
	            frame.addView( params.getCustomView(), new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
	        } 
	    }
	  /**
	   * Hides the message, detaches the scroll view from the content panel and hides the whole
	   * panel.
	   */
	  public final void hideContentPanel() {
		  messageView.setVisibility( View.GONE );
		  scrollView.setVisibility( View.GONE );
		  contentPanel.removeView( scrollView );
		  contentPanel.setVisibility(View.GONE);
	  }
	  /**
	   * These static accessors return the dialog's fields directly; the buttons stay null until
	   * setupButtons runs in onCreate.
	   */
	  public static Button getPositiveButton(AppDialog appDialog) {
		  return appDialog.positiveButton;
	}
	  public static Message getPositiveMessage(AppDialog appDialog) {
			  return appDialog.positiveMessage;
		}
	  public static Button getNegativeButton(AppDialog appDialog) {
			  return appDialog.negativeButton;
		}
	  public static Message getNegativeMessage(AppDialog appDialog) {
			  return appDialog.negativeMessage;
		}
	  public static Button getNeutralButton(AppDialog appDialog) {
			  return appDialog.neutralButton;
		}
	  public static Message getNeutralMessage(AppDialog appDialog) {
			  return appDialog.neutralMessage;
		}
	  public static AlertParams getParams(AppDialog appDialog) {
			  return appDialog.params;
		}
	  public static Handler getHandler(AppDialog appDialog) {
			return appDialog.handler;
		}
}
