/*
 * Robolectric tests for FriendManageAdapter's rows. show builds friends from the given names,
 * marks position 1 as selected, sets the status and group mode, and records each kind of tap in
 * events. It then measures and lays out a RecyclerView at 480 by 800 so that every row is bound as
 * a child. The tests check the name text, the checkmark on the selected row against the generated
 * avatar, the more button's visibility by status, and the colours and icon of the two built-in
 * group names. They also check that each listener reports the tapped position.
 */
package com.app.rtt.profile;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.TrackerFriendFragment;
import com.app.rtt.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendManageAdapterTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each listener appends its kind and the position, so the order of several taps is checked
     * with one list.
     */
    private final List<String> events = new ArrayList<>();

    /** Shows the names in a RecyclerView of the activity, the second one selected. */
    private RecyclerView show(int status, boolean group, String... names)
    {
        ArrayList<TrackerFriendFragment.Friend> friends = new ArrayList<>();
        for (String name : names) friends.add(new TrackerFriendFragment.Friend(name));
        SparseBooleanArray selected = new SparseBooleanArray();
        // Only position 1 is selected; the other rows stay unselected.
        selected.put(1, true);
        FriendManageAdapter adapter = new FriendManageAdapter(activity, friends, selected);
        adapter.setFriendStatus(status);
        adapter.setGroup(group);
        adapter.setOnItemClickListener((view, position) -> events.add("click " + position));
        adapter.setOnItemLongClickListener((view, position) -> events.add("long " + position));
        adapter.setOnMoreButtonClickListener((view, position) -> events.add("more " + position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A RecyclerView creates no children until it is measured and laid out. The assertion
        // below confirms that every name got a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(names.length, list.getChildCount());
        return list;
    }

    @Test
    public void listShowsNamesMarksAndReportsClicks()
    {
        RecyclerView list = show(0, false, "Anna", "Boris", "Clara");
        for (int i = 0; i < 3; i++)
        {
            View row = list.getChildAt(i);
            assertEquals(new String[]{"Anna", "Boris", "Clara"}[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            ImageView icon = row.findViewById(R.id.icon);
            // The selected row shows the ic_checked resource. Unselected rows get a generated
            // AvatarDefaultDrawable.
            if (i == 1) assertEquals(R.drawable.ic_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());
            else assertTrue(icon.getDrawable() instanceof AvatarDefaultDrawable);
            assertEquals(View.VISIBLE, row.findViewById(R.id.more_button).getVisibility());
        }
        // Click and long click go to friend_card, and the more tap goes to more_button. The
        // expected list shows each reporting its own row's position.
        list.getChildAt(2).findViewById(R.id.friend_card).performClick();
        list.getChildAt(0).findViewById(R.id.friend_card).performLongClick();
        list.getChildAt(1).findViewById(R.id.more_button).performClick();
        assertEquals(List.of("click 2", "long 0", "more 1"), events);
    }

    @Test
    public void otherStatusHidesTheMoreButton()
    {
        // Status 0 shows the more button on every row; status 1 hides it on every row.
        RecyclerView list = show(1, false, "Anna", "Boris", "Clara");
        for (int i = 0; i < 3; i++) assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.more_button).getVisibility());
    }

    @Test
    public void builtInGroupsAreGreyAndOthersWhite()
    {
        // The built-in groups are matched by the localized my_friends and new_friends strings. A
        // custom group such as "Work" is styled differently.
        RecyclerView list = show(0, true, activity.getString(R.string.my_friends), activity.getString(R.string.new_friends), "Work");
        for (int i = 0; i < 3; i++)
        {
            View row = list.getChildAt(i);
            boolean builtIn = i < 2;
            // Built-in groups get a grey card, white text and no icon. Other groups get a white
            // card, primary-colour text and a visible icon.
            assertEquals(builtIn ? Color.GRAY : Color.WHITE, ((CardView) row.findViewById(R.id.friend_card)).getCardBackgroundColor().getDefaultColor());
            assertEquals(builtIn ? Color.WHITE : activity.getColor(R.color.colorPrimary), ((TextView) row.findViewById(R.id.text)).getCurrentTextColor());
            assertEquals(builtIn ? View.GONE : View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        }
    }
}
