package com.quaroro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the quick-action popup: holds the PopupWindow, its content view and the window manager,
 * and dismisses the popup on a touch outside it.
 */
public class PopupWindows {
	protected Context context;
	protected PopupWindow popupWindow;
	protected View rootView;
	protected WindowManager windowManager;

	public PopupWindows(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new PopupTouchDismissListener(this));
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Prepares the window before it is shown. A background is needed for a touch outside to
	 * dismiss it.
	 */
	protected void preShow() {
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(rootView);
	}

	public void setContentView(View root) {
		rootView = root;
		popupWindow.setContentView(root);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
