/*
 * Layout behavior for the scrolling content below an app bar, adding two hooks for an
 * IRecyclerView child. Each touch event given to the behavior is also passed to the list itself
 * before the base class handles it. Each time the dependency changes, an idle list has its
 * load-more listener's state handler run with the idle state. The other overrides only delegate to
 * ScrollingViewBehavior.
 */
package com.seltador.facelink.ui.square.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.aspsine.irecyclerview.IRecyclerView;

public class FixEventV26Behavior extends AppBarLayout.ScrollingViewBehavior {

	private static final String TAG = FixEventV26Behavior.class.getSimpleName();
	private OverScroller mScroller;

	public FixEventV26Behavior() {
		super();
	}

	public FixEventV26Behavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
		return super.onInterceptTouchEvent(parent, child, ev);
	}

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {

		// The list's own return value is ignored; the result always comes from the base class.
		if (child instanceof IRecyclerView) {
			((IRecyclerView) child).onTouchEvent(ev);
		}
		return super.onTouchEvent(parent, child, ev);
	}


	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		if (child instanceof IRecyclerView) {
			// Only the idle state is forwarded, so the listener is called as if scrolling had just
			// stopped; while the list is dragging or settling nothing extra happens.
			if (((IRecyclerView) child).getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
				((IRecyclerView) child).getmOnLoadMoreScrollListener().onScrollStateChanged(((IRecyclerView) child), ((IRecyclerView) child).getScrollState());
			}
		}
		// The base result still decides whether the child's position was changed by the
		// dependency.
		return super.onDependentViewChanged(parent, child, dependency);
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
		return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
		super.onStopNestedScroll(coordinatorLayout, child, target, type);
	}
}
