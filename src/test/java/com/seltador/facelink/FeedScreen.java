package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;

import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.seltador.facelink.ui.main.activity.MainActivity;



/**
 * What a user does with the square's feed lists (latest, nearby) in MainActivity: open a page by
 * its top tab, swipe the list, read its rows.
 */
final class FeedScreen {

    private FeedScreen() {
    }

    /** Taps the square's top tab of the page; answers that page's list. */
    static IRecyclerView openSquarePage(MainActivity main, final int page) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.square_tabs)).getChildAt(0);
        tabs.getChildAt(page).performClick();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.square_pager);
        await(() -> pager.getCurrentItem() == page);
        return (IRecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.irc);
    }

    /** The number of items the list holds (its adapter adds refresh, header and footer rows). */
    static int count(IRecyclerView list) {
        return list.getAdapter().getItemCount() - 3;
    }

    /** The shown row of the item at index, or null while it is not shown. */
    static View row(IRecyclerView list, int index) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 2);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The text of the view id in the shown row of the item at index, or null while it is not shown
     * (while the list is still empty, that position holds the footer).
     */
    static String rowText(IRecyclerView list, int index, int id) {
        View row = row(list, index);
        TextView text = row == null ? null : (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    static String rowTitle(IRecyclerView list, int index) {
        return rowText(list, index, R.id.square_list_item_facelinkTitle);
    }

    /** Drags a finger over the view from fromY to toY, times over, slowly (no fling). */
    static void swipe(View view, float fromY, float toY, int times) {
        float x = view.getWidth() / 2f;
        for (int t = 0; t < times; t++) {
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
            for (int i = 1; i <= 10; i++) {
                float y = fromY + (toY - fromY) * i / 10;
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, toY, 0));
        }
    }
}
