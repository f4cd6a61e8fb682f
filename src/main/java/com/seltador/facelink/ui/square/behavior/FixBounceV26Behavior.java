/*
 * Extends the app bar's default behavior so that a fling coming from a nested scrolling child can
 * be cut short. The context constructor puts its own OverScroller into the base class by
 * reflection. That lets onNestedPreScroll abort the scroller whenever a non-touch (fling) nested
 * scroll step arrives, and stop the target's fling once the app bar's offset is back at zero.
 * Touch events still reach the base class but are reported as unhandled.
 */
package com.seltador.facelink.ui.square.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FixBounceV26Behavior extends AppBarLayout.Behavior {
	/**
	 * After bindScrollerValue succeeds, this is the same instance the base class animates with;
	 * only the context constructor creates it.
	 */
	private OverScroller mScroller;

	public FixBounceV26Behavior() {
	}

	public FixBounceV26Behavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindScrollerValue(context);
	}


	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {

		super.onTouchEvent(parent, child, ev);
		// The base class still processes the event, but returning false reports it as not
		// consumed.
		return false;
	}

	/**
	 * Replaces the scroller of the behavior's base class with our own instance,
	 * so that a running fling can be aborted from onNestedPreScroll.
	 */
	private void bindScrollerValue(Context context){
		if (mScroller==null) {
			mScroller = new OverScroller(context);

			Field mScrollerField = null;
			try {
				// Two getSuperclass calls reach the grandparent of this class, where a field named
				// mScroller is looked up; if the lookup or assignment throws, the exception is
				// dropped and the base class keeps its own scroller.
				mScrollerField =  this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
				mScrollerField.setAccessible(true);
				mScrollerField.set(this,mScroller);
			} catch (Exception e) {}
		}
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout abl, View directTargetChild, View target, int nestedScrollAxes, int type) {
		return super.onStartNestedScroll(parent, abl, directTargetChild, target, nestedScrollAxes,type);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {

		// Non-touch steps come from a fling, so aborting the shared scroller halts the base class
		// animation, and an offset of 0 also ends the target's fling of that type.
		if (type == ViewCompat.TYPE_NON_TOUCH) {
			if (mScroller.computeScrollOffset()) {
				mScroller.abortAnimation();
			}
			if (getTopAndBottomOffset() == 0) {
				ViewCompat.stopNestedScroll(target,type);
			}
		}
		super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed,type);
	}

}
