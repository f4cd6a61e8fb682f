/*
 * App bar behavior that reshapes flings coming from a nested IRecyclerView. onNestedPreScroll
 * records the direction of the latest scroll step. onNestedFling later uses it to make the fling
 * velocity's sign match that direction, clamps the velocity to plus or minus 5000, and sets the
 * consumed flag from the list's first visible adapter position. The base class then receives the
 * adjusted velocity and flag.
 */
package com.seltador.facelink.ui.square.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;

public final class FlingBehavior extends AppBarLayout.Behavior{
	/**
	 * The Child View should be consider at top scroll state when
	 * the child adapter position less than TOP_CHILD_FLING_THRESHOLD.
	 */
	private static final int TOP_CHILD_FLING_THRESHOLD = 1;

	private static final String TAG = FlingBehavior.class.getSimpleName();

	/**
	 * Set by each onNestedPreScroll from the sign of dy; true means the last step had positive dy,
	 * and a dy of zero counts as not positive.
	 */
	private boolean isPositive;

	public FlingBehavior() {
	}

	public FlingBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
		return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
	}


	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {

		// Example: a velocityY of -3000 after a step with dy 12 becomes 3000; a velocityY of 0 is
		// left as is.
		if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
			velocityY = velocityY * -1;
		}

		// Example: 7200 becomes 5000 here, and -7200 is caught by the next check.
		if (velocityY > 5000f)
			velocityY = 5000f;

		if (velocityY < -5000f)
			velocityY = -5000f;


		Log.i(TAG, "onNestedFling velocityY:" + velocityY);

		if (target instanceof IRecyclerView) {
			View firstChild = ((IRecyclerView) target).getChildAt(0);

			int childAdapterPosition = ((IRecyclerView) target).getChildAdapterPosition(firstChild);
			// Positions 0 and 1 leave consumed false, while 2 or more set it true, replacing the
			// value passed in; targets that are not an IRecyclerView keep the caller's flag.
			consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;

			Log.i(TAG, "onNestedFling childAdapterPosition:" + childAdapterPosition);
			Log.i(TAG, "onNestedFling consumed:" + consumed);
			Log.i(TAG, "onNestedFling childAdapterPosition:" + childAdapterPosition);
		}
		return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
	}


	@Override
	public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
		// This is the variant without a type argument; its result is only logged and returned
		// unchanged.
		boolean onStartNestedScroll = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
		Log.i(TAG, "onStartNestedScroll res:" + onStartNestedScroll);
		return onStartNestedScroll;
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

		Log.i(TAG, "onNestedPreScroll dy:" + dy);
		// Recorded after the base class has run, so the direction comes from this step's dy
		// whatever the base class consumed.
		isPositive = dy > 0;
	}


}
