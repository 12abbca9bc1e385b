/*
 * Lists the records for the day held in MainActivity.day, month and year through ListAdapter, and
 * shows a banner ad above them. Tapping a row plays a hint fade. A long press slides a per-row
 * options panel in or out, and the static selected_view tracks the one open row across both
 * listeners and onResume. set_list is static so a date change can rebuild the list. It depends on
 * onCreateView having assigned savedList, items_count, meeting_header and res.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Alarm_list_tab extends SherlockFragment {

    /**
     * Static so set_list can reach the list without a fragment instance. It points at the view
     * from the latest onCreateView.
     */
    public static ListView savedList;
    public static AdView mAdView;

    /**
     * Built once in onCreateView and reused by every later loadAd, including the one in
     * Alarm_Opening.onDateSelected.
     */
    public static AdRequest adRequest;

    TextView txt_note;
    static Locale current;

    public static TextView items_count;
    public static TextView meeting_header;

    public static boolean opened = false;

    public static boolean ad_loaded = false;

    /**
     * The row whose options panel was last opened, or null when none is open. Its tag must be a
     * ListAdapter.ViewHolder.
     */
    public static View selected_view;
    /**
     * Set to the long-pressed row's position; -1 until a row is opened.
     */
    public static int selected_view_position = -1;
    public static boolean menu_indir = false;

    public static boolean after_scroll = false;

    public static Resources res;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {


        opened = true;
        View view = inflater.inflate(R.layout.saved_list, container, false);

        res = getResources();
        mAdView = (AdView) view.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ad_loaded = true;
        savedList = (ListView) view.findViewById(R.id.listView);
        current = MainActivity.current;
        items_count = (TextView) view.findViewById(R.id.item_count);
        meeting_header = (TextView) view.findViewById(R.id.list_header);
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Sans_light.ttf");
        items_count.setTypeface(typeFace);

        meeting_header.setTypeface(typeFace);
        // Fills the list before the listeners are attached. It reads the day Alarm_Opening stored,
        // and the header needs Alarm_Opening.selectedDate to be non-null.
        set_list(MainActivity.day, MainActivity.month, MainActivity.year);
        savedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                final ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();
                ObjectAnimator fadeOut;
                ObjectAnimator fadeIn;
                // With no row open, a tap shows the hint. It fades in over 500 ms, fades out over
                // 500 ms, and is then hidden again.
                if (selected_view == null) {

                    holder.hint_layout.setVisibility(View.VISIBLE);
                    fadeOut = ObjectAnimator.ofFloat(holder.hint_layout, "alpha", 1f, 0f);
                    fadeOut.setDuration(500);
                    fadeIn = ObjectAnimator.ofFloat(holder.hint_layout, "alpha", 0f, 1f);
                    fadeIn.setDuration(500);
                    final AnimatorSet mAnimationSet = new AnimatorSet();

                    // after(fadeIn) makes fadeIn run first, so the hint appears before it
                    // disappears.
                    mAnimationSet.play(fadeOut).after(fadeIn);
                    mAnimationSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.hint_layout.setVisibility(View.INVISIBLE);
                            holder.hint_layout.clearAnimation();
                        }
                    });
                    mAnimationSet.start();
                    holder.type_frame.bringToFront();
                } else if (selected_view != null) {
                    ListAdapter.ViewHolder selected_holder = (ListAdapter.ViewHolder) selected_view.getTag();
                    if (selected_holder.options_layout.getVisibility() == View.VISIBLE) {
                        Animation anim_slide_left_out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out);
                        selected_holder.options_layout.startAnimation(anim_slide_left_out);
                        selected_holder.options_layout.setVisibility(View.INVISIBLE);
                        selected_view = null;
                    }
                }
            }
        });
        savedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Long-pressing a different row closes the open panel and opens this row's panel
                // instead.
                if (selected_view != null && selected_view != view) {
                    Animation anim_slide_left_out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out);
                    ListAdapter.ViewHolder selected_holder = (ListAdapter.ViewHolder) selected_view.getTag();

                    if (selected_holder.options_layout.getVisibility() == View.VISIBLE) {
                        selected_holder.options_layout.startAnimation(anim_slide_left_out);
                        selected_holder.options_layout.setVisibility(View.INVISIBLE);
                    }
                    Animation anim_slide_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right_in);

                    ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();
                    holder.type_frame.bringToFront();
                    holder.options_layout.setVisibility(View.VISIBLE);
                    holder.options_layout.startAnimation(anim_slide_right);
                    selected_view_position = position;
                    selected_view = view;
                } else if (selected_view != null && selected_view == view) {
                    Animation anim_slide_left_out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out);
                    ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();
                    if (holder.options_layout.getVisibility() == View.VISIBLE) {
                        holder.options_layout.startAnimation(anim_slide_left_out);
                        holder.options_layout.setVisibility(View.INVISIBLE);
                        selected_view = null;
                    }
                } else {
                    Animation anim_slide_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_right_in);

                    ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();
                    holder.type_frame.bringToFront();
                    holder.options_layout.setVisibility(View.VISIBLE);
                    holder.options_layout.startAnimation(anim_slide_right);
                    // Only the first opening marks the row's loc_text as selected. Switching from
                    // another row skips this step.
                    txt_note = (TextView) view.findViewById(R.id.loc_text);
                    txt_note.setSelected(true);
                    selected_view_position = position;
                    selected_view = view;
                }

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        savedList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // after_scroll is only ever cleared here, once scrolling stops.
                    if (after_scroll) {
                        after_scroll = false;
                    }
                } else {
                    if (selected_view != null) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        items_count.setText(Integer.toString(savedList.getAdapter().getCount()));
        String fDate = new SimpleDateFormat("dd MMMM").format(Alarm_Opening.selectedDate);
        meeting_header.setText("Meetings & Events on " + fDate);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    /**
     * Rebuilds the adapter for one day, with month 1-based as in MainActivity. If it runs before
     * onCreateView has assigned the views, the resulting exception is caught and printed, and the
     * list stays as it was.
     */
    public static void set_list(int day, int month, int year) {
        try {
            // The adapter is detached first so the list drops the old rows before the new adapter
            // replaces them.
            savedList.setAdapter(null);
            ListAdapter nListAdapter = new ListAdapter(MainActivity.context,
                    MainActivity.dbHelper.kayitgoster(day, month - 1, year));
            savedList.setAdapter(nListAdapter);
            savedList.deferNotifyDataSetChanged();
            savedList.setItemsCanFocus(true);
            items_count.setText(Integer.toString(savedList.getAdapter().getCount()));
            // Cached bitmaps from the previous day's rows are released once the new adapter is
            // set.
            ImageLoader.getInstance().clearMemoryCache();
            String fDate = new SimpleDateFormat("dd MMMM").format(Alarm_Opening.selectedDate);
            // Unlike onCreateView, the header text here comes from a string resource.
            meeting_header.setText(res.getString(R.string.list_meetings_events) + " " + fDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        ad_loaded = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ad view. onCreateView creates and loads a new one for the next view.
        mAdView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen closes any open options panel, so no panel stays open after a
        // pause.
        if (selected_view != null) {
            ListAdapter.ViewHolder selected_holder = (ListAdapter.ViewHolder) selected_view.getTag();
            if (selected_holder.options_layout.getVisibility() == View.VISIBLE) {
                Animation anim_slide_left_out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_out);
                selected_holder.options_layout.startAnimation(anim_slide_left_out);
                selected_holder.options_layout.setVisibility(View.INVISIBLE);
                selected_view = null;
            }
        }

        ad_loaded = true;

        mAdView.loadAd(adRequest);

    }
}
