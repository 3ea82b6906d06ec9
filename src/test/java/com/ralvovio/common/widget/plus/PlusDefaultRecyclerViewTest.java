/*
 * Drives PlusDefaultRecyclerView with synthetic touches and adapter data to check its refresh,
 * load-more, empty-state and pull-back behaviour. setUp builds a resumed activity and makes the
 * list its content view. It then attaches a linear layout manager, an AdapterPlus that binds each
 * item into a bare TextView, and two listeners that append "refresh" or "more" to the shared
 * events list. Tests assert on that list and on the visibility of the list's state views. touch
 * sends one MotionEvent to the list, and headerTop forces a 1080×1920 layout before reading the
 * refresh header's top.
 */
package com.ralvovio.common.widget.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus;
import com.ralvovio.common.widget.recyclerview.adapter.BaseViewHolder;
import com.ralvovio.demo.R;
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list screens' widget, set up as the screens do: a layout manager, an AdapterPlus and
 * listeners.
 */
// A plain Application: the widgets need none of the app's start-up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlusDefaultRecyclerViewTest {

    private PlusDefaultRecyclerView list;
    private AdapterPlus<String> adapter;
    /**
     * Written by both listeners set in setUp, so a test that expects no callback asserts this
     * stays empty, and one that expects a refresh compares it to a single entry.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new PlusDefaultRecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AdapterPlus<String>(activity) {
            @Override
            public BaseViewHolder<String> createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
                return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                    @Override
                    public void bind(int position, String item) {
                        ((TextView) itemView).setText(item);
                    }
                };
            }
        };
        list.setAdapter(adapter);
        list.setOnRefreshListener(() -> events.add("refresh"));
        list.setOnLoadMoreListener(() -> events.add("more"));
        // Runs what setAdapter and setContentView posted, so every test starts from a settled
        // list.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, x stays at 100 and only y varies,
        // so a sequence of these reads as a straight vertical drag.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // Hands the event back to the MotionEvent pool once the list has dispatched it.
        event.recycle();
    }

    @Test
    public void pullDownFiresRefresh() {
        touch(MotionEvent.ACTION_DOWN, 100);
        // Thirty moves of 20 px, from 120 to 700, drag 600 px below the down point at 100; the
        // test expects this to fire exactly one refresh.
        for (int y = 120; y <= 700; y += 20) touch(MotionEvent.ACTION_MOVE, y);
        touch(MotionEvent.ACTION_UP, 700);

        assertEquals(Collections.singletonList("refresh"), events);
    }

    @Test
    public void loadMoreOffStaysOffAtTheEndOfTheList() {
        // With load-more off, the end of the list is reached twice below: once before showContent
        // and once after scrolling back to the top.
        list.setLoadMoreEnabled(false);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 60; i++) rows.add("row " + i);
        // Sixty rows, so position 59 is the last row and far from the first screen.
        adapter.setItems(rows, true);
        idle();
        list.getRecycler().scrollToPosition(59);
        idle();
        list.showContent();
        list.getRecycler().scrollToPosition(0);
        idle();
        list.getRecycler().scrollToPosition(59);
        idle();

        // Neither pass may add "more", and showContent must not switch load-more back on.
        assertTrue(events.isEmpty());
        assertFalse(list.getLoadMoreEnabled());
    }

    @Test
    public void emptyListShowsEmptyState() {
        // RefreshType.Get is expected to show the loading view before any data arrives.
        list.startLoading(RefreshType.Get);
        assertEquals(View.VISIBLE, list.getLoadingView().getVisibility());

        adapter.setItems(Collections.emptyList(), false);
        // An empty item list followed by showEmpty must leave only the empty view visible, with
        // loading and error both gone.
        list.showEmpty();

        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(View.GONE, list.getLoadingView().getVisibility());
        assertEquals(View.GONE, list.getErrorView().getVisibility());
    }

    /** A short pull (style 1) released under the threshold springs back from where it was, not from the full header height. */
    @Test
    public void shortPullSpringsBackFromWhereItWas() {
        // Style 1 is the short-pull style this test covers; the second argument is passed as 0.
        list.setStyle(1, 0);
        // The first call lays the list out so the header starts from its resting position before
        // the drag.
        headerTop();
        touch(MotionEvent.ACTION_DOWN, 100);
        // Three moves of 10 px (110, 120, 130) give a 30 px pull, which the test treats as under
        // the threshold.
        for (int y = 110; y <= 130; y += 10) touch(MotionEvent.ACTION_MOVE, y);
        int pulled = headerTop();
        touch(MotionEvent.ACTION_UP, 130);

        // Uses <= rather than ==, so the header may already be moving back up when it is read
        // after release.
        assertTrue(headerTop() <= pulled);
    }

    private int headerTop() {
        // Exact 1080×1920 specs force a measure and layout pass, so getTop reflects the header's
        // current offset and not a stale one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewById(R.id.plus_refresh_header).getTop();
    }
}
