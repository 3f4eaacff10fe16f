/*
 * Checks a navigation drawer row inside a Robolectric activity. A selection listener and a "more"
 * listener both append to one shared list, so the order of entries shows which listener fired and
 * what it received. A click before any item is bound hands out null. Clicks after binding hand out
 * the same item instance from both the row and its more button. Clearing the selection listener
 * makes later row clicks add nothing.
 */
package com.talvenia.basetna.navdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.tnamap.models.NamedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerItemViewTest {

    /** L14: a drawer row shows its item's name and hands the item to its listeners. */
    @Test
    public void rowShowsNameAndHandsOutItsItem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavDrawerItemView row = new NavDrawerItemView(activity);
        NamedItem item = new NamedItem(4, "Alps", 10);
        List<Object> seen = new ArrayList<>();
        row.setOnNavDrawerListItemSelectedListener(seen::add);
        // The view passed to this listener carries the bound item as its tag, which is what the
        // third assertion relies on.
        row.setOnMoreClickListener(v -> seen.add(v.getTag()));
        // No item has been bound yet, so the selection listener receives null; that becomes the
        // first list entry.
        row.performClick();
        row.setNavDrawerListItem(item);
        assertEquals("Alps", ((TextView) row.findViewById(ViewResIds.titleId)).getText().toString());
        row.performClick();
        row.findViewById(ViewResIds.moreButtonId).performClick();
        // The three entries are the unbound click, the bound row click and the more button click,
        // in that order.
        assertEquals(3, seen.size());
        assertNull(seen.get(0));
        assertSame(item, seen.get(1));
        assertSame(item, seen.get(2));

        // Without a listener a click does nothing.
        row.setOnNavDrawerListItemSelectedListener(null);
        row.performClick();
        assertEquals(3, seen.size());
    }
}
