package com.quaroro;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
	final Chat_MultipleWindows owner;	
	
	SwipeGestureListener(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	@Override
 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
 boolean result = false;

  //if distance calculate is from vertical
  if (Math.abs(e1.getY() - e2.getY()) > 250) {
	  if (Math.abs(e1.getX() - e2.getX()) > 250 || Math.abs(velocityY) < 170) {
		  return result;
	  }
  //distance calculated is from horizontal
  }else {
	  // Within 250 px of vertical travel, the horizontal velocity must reach 170 px/s before any
	  // direction is checked.
	  if (Math.abs(velocityX) < 170) {
		  return result;
	  }
	if((e1.getX()-e2.getX())>2)//left swipe action
	{
	 Log.d("wasswiped left","-");
	
	}
	else if((e2.getX()-e1.getX())>2)//right swipe action
	{
		Log.d("wasswiped right","-");
	
	}
  }
	 
	     // Either way, an upward fling faster than 170 px/s shows the avatar and a downward one
	     // hides it. Left and right swipes only log.
	     if((e1.getY()-e2.getY())>2 && Math.abs(velocityY)>170)//up swipe action
	     {
	      Log.d("wasswiped up","Bottom to top");
	      owner.showAvatar();
	      return result;
	     }
	     if((e2.getY()-e1.getY())>2 && Math.abs(velocityY)>170)//down swipe action
	     {
	      Log.d("was swiped down","Top to bottom");
	     owner.hideAvatar();
	      return result;
	     }

 result = super.onFling(e1, e2, velocityX, velocityY);
 return result;
}
}
