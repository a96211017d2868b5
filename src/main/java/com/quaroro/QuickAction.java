package com.quaroro;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup that shows action items beside an anchor view, with an arrow pointing at the anchor.
 */
public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener{
	
	private ImageView arrowUp;
	private ImageView arrowDown;
	private LayoutInflater inflater;
	
	
	/**
	 * A raw list; getActionItem casts each entry back to ActionItem.
	 */
	private List actionItems = new ArrayList();
	
	/**
	 * show sets this to false, and onDismiss forwards to the listener only while it is false.
	 * Nothing in this class sets it to true.
	 */
	boolean dismissed;
	private boolean animateTrack;
	
	
	/**
	 * Track animate.
	 *
	 * @param animateTrack the animate track
	 */
	public void mAnimateTrack(boolean animateTrack) {
		this.animateTrack = animateTrack;
	}
	
	/** The listener for action item clicks. */
	QuickAction.OnActionItemClickListener itemClickListener;
	
	/** The dismiss listener. */
	private QuickAction.OnDismissListener dismissListener;
	
	
	private ViewGroup itemContainer;
	private Animation trackAnimation;
	
	
	/** The actioncount. */
	private int actioncount;
	
	/** The anim style. */
	private int animStyle;
	
	/**
	 * Listener for the popup being dismissed.
	 */
	public interface OnDismissListener{
		public abstract void onDismiss();
	}
	
	/**
	 * Listener for user's click on a popup window item.
	 */
	public interface OnActionItemClickListener{
		
		/**
		 * On click.
		 *
		 * @param source the source
		 * @param pos the position
		 * @param actionId the action id
		 */
		public abstract void onItemClick(QuickAction source, int pos, int actionId);
	}
	
	
	public QuickAction(Context context) {
		super(context);
		
		
        // The inflater must be set before setRootViewId, which inflates the popup and finds the
        // arrows and the item container.
        this.inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        
        trackAnimation = AnimationUtils.loadAnimation(context, R.anim.mm);
        
        trackAnimation.setInterpolator(new TrackInterpolator(this));
        
        setRootViewId(R.layout.popup);
        
        // 4: choose the animation from the arrow position
        animStyle = 4;
        animateTrack = true;
        actioncount = 0;
  }
  
    /**
	 * On dismiss.
	 */
	@Override
	public void onDismiss() {
		if (!dismissed) {
			if (dismissListener != null)dismissListener.onDismiss();
		}
	}
  
  /**
	 * Sets the animation for the popup window.
	 *
	 * @param screenWidth the screen width
	 * @param xPos the x pos
	 * @param onTop the on top
	 */
	private void applyAnimStyle(int screenWidth, int xPos, boolean onTop){
  
        // animStyle values other than 1 to 4 leave the window's animation style unchanged.
        switch (animStyle) {
        case 1:
            popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Left : R.style.Animations_PopUpMenu_Left);
            break;

        case 2:
            popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Right : R.style.Animations_PopUpMenu_Right);
            break;

        case 3:
            popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Center : R.style.Animations_PopUpMenu_Center);
            break;
            
        case 4:
        	// For example, with a screen width of 1080 the quarter bounds are 270 and 810. An
        	// arrow at 200 gives Left, 500 gives Center, and 900 gives Right. Each case uses
        	// onTop to choose between PopDownMenu and PopUpMenu.
        	int arrowPos = xPos - arrowUp.getMeasuredWidth()/2;
        	
        	if (arrowPos <= screenWidth/4) {
        		popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Left : R.style.Animations_PopUpMenu_Left);
        	} else if(arrowPos > screenWidth/4 && arrowPos < 3 * (screenWidth/4)) {
        		popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Center : R.style.Animations_PopUpMenu_Center);
        	} else {
        		popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Right : R.style.Animations_PopUpMenu_Right);
        	}
        	
        	break;
        }
  }
  
  /**
	 * Return actionId for the selected item.
	 *
	 * @param index the index
	 * @return the action item
	 */
	public ActionItem getActionItem(int index){
		return (ActionItem) actionItems.get(index);
	}
  /**
	 * Open the popup window with specified anchored view.
	 *
	 * @param anchor the anchor
	 */
	public void show (final View anchor) {
	 
  	// preShow runs before the layout is measured.
  	preShow();
  	
    int yPos;
    
    int[] location = new int[2];
    
    dismissed = false;
    
    anchor.getLocationOnScreen(location);
    
    Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
    
    rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    final int rootWidth = rootView.getMeasuredWidth();
    final int rootHeight = rootView.getMeasuredHeight();
    
    final int screenWidth = windowManager.getDefaultDisplay().getWidth();
    
    
    
    // The popup is always centred horizontally, and only the arrow follows the anchor. For
    // example, a screen of 1080 and a popup of 600 give an xOffset of 240.
    int xOffset = (screenWidth - rootWidth) / 2;
    
    yPos = anchorRect.top - rootHeight;
    
    boolean onTop = true;
    
    
    
    // If the popup is taller than the anchor's top, it is placed below the anchor instead, and the
    // up arrow is shown.
    if (rootHeight > anchor.getTop()) {
    	yPos = anchorRect.bottom;
    	onTop = false;
    }
    
    int arrowPos = anchorRect.centerX() - xOffset;
    
    int arrow = ((onTop) ? R.id.arrow_down : R.id.arrow_up);
    
    
    
	  showArrow(arrow, arrowPos);
    
	  applyAnimStyle(screenWidth, anchorRect.centerX(), onTop);
    
    
    
    popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yPos);
    
    // The item container animates on every show while animateTrack is true, which is the default.
    if (animateTrack)itemContainer.startAnimation(trackAnimation);
    
  }
  
  /**
   * Sets the animation style.
   *
   * @param animStyle the animation style
   */
  public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
  }
  
  
  /**
   * Set listener for action item clicked.
   *
   * @param listener the new on action item click listener
   */
  public void setOnActionItemClickListener(QuickAction.OnActionItemClickListener listener){
        itemClickListener = listener;
  }
  
  /**
   * Use same listener for internal dismiss listener.
   *
   * @param listener the new on dismiss
   */
  public void setOnDismissListener(QuickAction.OnDismissListener listener){
  	// Registers this object with the window, so the caller's listener is reached through
  	// onDismiss.
  	setOnDismissListener(this);
  	
        dismissListener = listener;
  }
  
  /**
   * Shows the right arrow with set offset.
   *
   * @param arrowId the arrow id
   * @param requestedX the requested x
   */
  private void showArrow(int arrowId, int requestedX) {
		
	  // Only arrow_up selects the up arrow; any other id shows the down arrow.
	  final View showArrow = (arrowId == R.id.arrow_up) ? arrowUp : arrowDown;
	  final View hideArrow = (arrowId == R.id.arrow_up) ? arrowDown : arrowUp;

	  // Both arrows are positioned using arrowUp's width. For example, with requestedX 540 and a
	  // width of 40, leftMargin is 520, which centres the arrow on 540.
	  final int arrowWidth = arrowUp.getMeasuredWidth();

	  showArrow.setVisibility(View.VISIBLE);

	  ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)showArrow.getLayoutParams();

	  param.leftMargin = requestedX - arrowWidth / 2;

	  hideArrow.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Sets the content view. Change the popup's content.
   *
   * @param id the layout id
   */
  public void setRootViewId (int id) {
  	// Replacing the root looks up the tracks container and the arrows again. Items added earlier
  	// stay in the old layout.
  	rootView 	= (ViewGroup) inflater.inflate(id, null);
  	itemContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
  	
  	arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
  	arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        
  
      this.setContentView(rootView);
  }
  
  /**
   * Adds the action item.
   *
   * @param action the action
   */
  public void addActionItem(ActionItem action) {
  	
      actionItems.add(action);
	  
			String title = action.getTitle();
			Drawable icon = action.getIcon();
	  
			View container = inflater.inflate(R.layout.action_item, null);
	                
		    ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
		    TextView text = (TextView) container.findViewById(R.id.tv_title);
		          
			if (icon != null) {
			    img.setImageDrawable(icon);
			} else {
				img.setVisibility(View.GONE);
	    	}
		          
			if (title != null) {
			    text.setText(title);
	    	} else {
				text.setVisibility(View.GONE);
	    	}
	                
			// Captured per item, so each click handler reports the index at which its item was
			// added.
			final int pos 		=  actioncount;
			final int actionId 	=  action.getActionId();
		          
			container.setOnClickListener(new QuickActionClickListener(this, pos, actionId));
		          
			container.setFocusable(true);
			container.setClickable(true);
		          
			// Index actioncount+1 keeps the container's first child ahead of every item. The
			// tracks layout must already have at least one child, or addView throws.
			itemContainer.addView(container, actioncount+1);

			actioncount++;
	}
  
    
}
