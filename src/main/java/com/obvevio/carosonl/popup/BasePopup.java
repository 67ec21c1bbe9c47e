/*
 * Base for popups: a subclass sets a content view, then calls show, which runs onPrepare and then
 * sets up a wrap-content, focusable PopupWindow; a touch outside the popup dismisses it.
 */
package com.obvevio.carosonl.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup
    {
    /** Root view */
	protected View contentView;
    /** Popup window */
	protected PopupWindow popupWindow;
    /** Context */
	protected Context context;
    /** Interface window manager */
	protected WindowManager windowManager;
    /** Popup background */
	protected Drawable background=null;

	public BasePopup(Context context)
	    {
		this.context=context;
		this.popupWindow=new PopupWindow(context);
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event)
				    {
					// Returning true consumes the outside touch once it has dismissed the popup;
					// other events return false so the window handles them as usual.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupWindow.dismiss();
						return true;
					    }
					return false;
				    }
			    });
		this.windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    }

	public void dismiss()
	    {
		popupWindow.dismiss();
	    }

	public void setContentView(View contentView)
	    {
		this.contentView=contentView;
		popupWindow.setContentView(contentView);
	    }

	protected void onDismiss()
	    {
	    }
	/**
	 * Hook that show runs before the background and size are applied, so a subclass can set
	 * background there.
	 */
	protected void onPrepare()
	    {
	    }

	protected void show()
	    {
		if(contentView==null)
			    throw new IllegalStateException("setContentView was not called with a view to display.");
		
		onPrepare();

		// An empty BitmapDrawable is used when no background was given, so the window always has a
		// background drawable.
		if(background==null)
			    popupWindow.setBackgroundDrawable(new BitmapDrawable());
		else popupWindow.setBackgroundDrawable(background);

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Outside-touchable lets the ACTION_OUTSIDE event reach the touch interceptor, which
		// closes the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	    }
    }
