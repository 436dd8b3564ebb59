/*
 * Checks the chat-room action buttons under Robolectric. An ActionImageButton toggles its open
 * state on click only when both icons are set. It reports each change to OnOpenListener with
 * whether the user caused it, and in mutex mode it stays open. It also shows or hides itself from
 * a visibility code and its expanded state, and the dot buttons redraw when their badge text
 * changes.
 */
package com.quamedor.easyapp.chatroomlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionButtonTest {

    @Test
    public void clickTogglesOnlyWithBothIconsAndMutexKeepsItOpen() {
        ActionImageButton button = new ActionImageButton(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        button.addOnOpenListener(new OnOpenListener() {
            @Override
            public void onOpen(IActionButton actionButton, boolean open, boolean fromUser) {
                // Each notification is recorded as open/fromUser so both the state and its source
                // can be checked.
                heard.add(open + "/" + fromUser);
            }
        });

        button.setOpenIcon(new ColorDrawable());
        // With only the open icon set, the button reports it cannot toggle.
        assertFalse(button.canToggleOpen());
        heard.clear();                         // setting an icon re-applies the state (notify false)
        button.performClick();                 // only an open icon: a click changes nothing
        assertTrue(heard.isEmpty());

        button.setCloseIcon(new ColorDrawable());
        heard.clear();
        // The starting state is read rather than assumed, so the check holds whichever state
        // setting the icons left.
        boolean before = button.isOpen();
        button.performClick();
        assertEquals(!before, button.isOpen());
        // The last notification carries the new state and true for fromUser, since a click caused
        // it.
        assertEquals((!before) + "/true", heard.get(heard.size() - 1));

        button.setOpen(true);
        button.setMutex(true);
        button.performClick();                 // mutex: an open button stays open
        assertTrue(button.isOpen());
    }

    @Test
    public void visibilityFollowsExpandedStateByTable() {
        ActionImageButton button = new ActionImageButton(RuntimeEnvironment.getApplication());
        button.setButtonVisibility(1);         // visible only when expanded
        button.setExpanded(false);
        assertEquals(android.view.View.GONE, button.getVisibility());
        button.setExpanded(true);
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        button.setButtonVisibility(2);         // visible only when collapsed
        // Changing the code applies it to the current expanded state at once, with no further
        // setExpanded call.
        assertEquals(android.view.View.GONE, button.getVisibility());
        button.setButtonVisibility(7);         // out of range: ignored
        // The out-of-range 7 leaves the previous code 2 in place.
        assertEquals(2, button.getButtonVisibility());
    }

    @Test
    public void newDotTextRedrawsTheBadge() {
        DotActionImageButton image = new DotActionImageButton(RuntimeEnvironment.getApplication());
        // The invalidated flag is cleared after construction, so only setDotText can set it again.
        shadowOf(image).clearWasInvalidated();
        image.setDotText("3");                 // a new unread count
        assertTrue(shadowOf(image).wasInvalidated());
        // The text variant of the dot button follows the same rule.
        DotActionTextButton text = new DotActionTextButton(RuntimeEnvironment.getApplication());
        shadowOf(text).clearWasInvalidated();
        text.setDotText("3");
        assertTrue(shadowOf(text).wasInvalidated());
    }
}
