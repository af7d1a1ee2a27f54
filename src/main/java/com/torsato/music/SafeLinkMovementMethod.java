/*
 * Link handling for text views that treats any exception thrown while handling a touch as a
 * consumed event instead of letting it propagate. getInstance lazily creates one shared instance.
 */
package com.torsato.music;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class SafeLinkMovementMethod extends LinkMovementMethod {
	
	private static SafeLinkMovementMethod instance = null;
	

	public static SafeLinkMovementMethod getInstance() {
		
		if (instance == null) {
			
			instance = new SafeLinkMovementMethod();
		}
		
		return instance;
	}

	@Override
	public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		
		try {
			
			return super.onTouchEvent(widget, buffer, event);
		}
		catch (Exception ex) {
			
			return true;
		}
	}
}
