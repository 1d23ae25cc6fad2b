/*
 * Drives the overlay in lounge mode through one post's screen and checks what it shows and what
 * the server's LoungeApi records. openPost3 is the shared way in: the Board tab, the "All" filter,
 * a wait for its first page, then the post's title. postRows turns the post's list into
 * pipe-joined row texts with the dates cut out, so the expected lists hold in any time zone. The
 * test on contents stays signed out; the like, vote and reply tests call signIn before they
 * navigate.
 */
package com.naver.plug.moot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.LoungeApi;

/** A2: a lounge post with its contents and comments; translate, like, share, poll, snippet, the lounge app, replies. */
public class LoungePostTest extends OverlayTestBase {

    /** Opens post 3 ("Best team for arena?", on Free talk) from the Board tab's "All" rows. */
    private void openPost3() throws Exception {
        Device.tap("Board");
        Device.tap("articles_menu_all_article");
        // Thirty rows means the first page of "All" is in, so the title tapped next is already
        // listed.
        Device.await(() -> rows("list").size() == 30);
        Device.tap("Best team for arena?");
        // More than five rows means the post's body has loaded; the body alone takes six rows:
        // header, text, meme, sticker, footer and "Comments".
        Device.await(() -> rows("list").size() > 5);
    }

    /** The rows of the post's list, their dates (which the time zone decides) left out. */
    private static List<String> postRows() throws Exception {
        List<String> rows = new ArrayList<>();
        for (String row : rows("list")) {
            // Each date field goes together with the pipe in front of it (four digits, a dot, two
            // digits, a dot, two digits), so the fields on either side stay joined by a single
            // pipe.
            rows.add(row.replaceAll("\\|\\d{4}\\.\\d\\d\\.\\d\\d", ""));
        }
        return rows;
    }

    private static void tapInList(String key) throws Exception {
        // scrollTo brings the row with this key into view first, since the rows further down are
        // not laid out until scrolled to; settle lets the tap's effects show before the next
        // check.
        Device.tap(Device.scrollTo(Device.one("list"), key));
        Device.settle();
    }

    @Test
    public void postShowsItsContentsAndCommentsTranslatesAndOpensTheLoungeApp() throws Exception {
        open(true);
        openPost3();
        // header, text, meme, a sticker this version can't show, footer, comments
        assertEquals(Arrays.asList("Free talk|...|Best team for arena?", "Which heroes do you use?", "",
                "Open the lounge app to see this content.", "Player One| | Lv7 Adventurer|16|2|3", "Comments",
                "Player Two| | Rookie|...|Tank and two healers.|Reply|Translate", "Player One| | Lv7 Adventurer|Thanks!|Translate",
                "LoungeStaff| | Lv99 Manager|...|See the tips board.|Reply|Translate", ""), postRows());

        // The first tap waits for the translated subject to arrive, and the text has changed by
        // then. The second tap needs no wait, since the original text is back at once.
        Device.tap("translate");
        Device.await(() -> "[EN] Best team for arena?".equals(text("subject")));
        assertEquals("[EN] Which heroes do you use?", text("text"));
        Device.tap("translate");
        assertEquals("Which heroes do you use?", text("text"));

        // the sticker row opens the lounge app at this post, or its store page when it is not installed
        tapInList("Open the lounge app to see this content.");
        // With no lounge app installed, the sticker row starts a market: URI for the app's store
        // page.
        assertEquals("market://details?id=com.campmobile.android.moot", shadowOf(activity).getNextStartedActivity().getDataString());
        ComponentName app = new ComponentName("com.campmobile.android.moot", "com.campmobile.android.moot.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The app's main activity and a MAIN/LAUNCHER filter are both registered with the shadow
        // package manager, so the same row now finds the app installed.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, launcher);
        tapInList("Open the lounge app to see this content.");
        // Now the deep link opens the app at lounge 1, board 4, post 3.
        assertEquals("moot://lounges/1/boards/4/posts/3", shadowOf(activity).getNextStartedActivity().getDataString());

        // The first "Translate" in the list is Player Two's comment; once it is translated, its
        // toggle reads "View original".
        tapInList("Translate");
        Device.await(() -> shown("[EN] Tank and two healers."));
        assertTrue(shown("View original"));
    }

    @Test
    public void signedInUserLikesSharesVotesOnceAndOpensTheSnippet() throws Exception {
        open(true);
        signIn();
        Device.tap("Board");
        Device.tap("Welcome to the lounge");

        Device.tap("share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and the post's share link is in that inner intent's
        // EXTRA_TEXT, not in the chooser itself.
        assertEquals("http://lounge.example/share/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // "Story" had 6 votes: the vote counts at once and on the server
        tapInList("Story");
        // Row 3 is the poll. Story goes from 6 to 7 on screen right after the tap, before the
        // server's count is awaited on the next line.
        assertEquals("Favourite mode?|Arena|4|Story|7", rows("list").get(3));
        Device.await(() -> LoungeApi.voteCount(1, 3, 2) == 7);

        // The like count goes from 12 to 13 on screen first, and then the server's post holds the
        // same number.
        tapInList("like_count");
        Device.await(() -> "13".equals(text("like_count")));
        assertEquals(13, LoungeApi.post(1).get("likeCount").getAsInt());

        tapInList("snippet_title");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://lounge.example/guide", link.getDataString());

        // opened again, the post knows the user's vote: a second tap takes it back instead of counting twice
        Device.back();
        Device.tap("Welcome to the lounge");
        // The Story option's parent view being selected is how the screen marks the user's earlier
        // vote.
        assertTrue(((View) Device.scrollTo(Device.one("list"), "Story").getParent()).isSelected());
        tapInList("Story");
        // The same option tapped again takes the vote back, from 7 to 6 on the server and in the
        // row.
        Device.await(() -> LoungeApi.voteCount(1, 3, 2) == 6);
        assertEquals("Favourite mode?|Arena|4|Story|6", rows("list").get(3));
    }

    @Test
    public void replyWrittenFromACommentsRepliesIsListedUnderItAndAnEmptyOneRefused() throws Exception {
        open(true);
        signIn();
        openPost3();
        // The first "Reply" belongs to Player Two's comment. It opens that comment's replies: the
        // comment, its one reply and an empty last row.
        tapInList("Reply");
        assertEquals(Arrays.asList("Player Two| | Rookie|...|Tank and two healers.|Reply|Translate",
                "Player One| | Lv7 Adventurer|...|Thanks!|Reply|Translate", ""), postRows());

        // A text of only spaces is refused with a dialog, and OK closes the dialog.
        type("comment_text", "  ");
        Device.tap("comment_send");
        assertEquals("Write something to send.", text("message"));
        Device.tap("OK");

        type("comment_text", "Thanks, trying it");
        Device.tap("comment_send");
        // Four rows means the new reply is listed at index 2, above the empty last row, and the
        // input box is cleared.
        Device.await(() -> rows("list").size() == 4);
        assertEquals("Player One| | Lv7 Adventurer|...|Thanks, trying it|Reply|Translate", postRows().get(2));
        assertEquals("", text("comment_text"));

        // opened again, the post lists each comment with its first three replies under it, and the rest behind "more"
        for (String reply : Arrays.asList("Tank, two healers and a bard", "Or two tanks")) {
            type("comment_text", reply);
            Device.tap("comment_send");
        }
        // Four replies and the comment, plus the empty row, make six rows.
        Device.await(() -> rows("list").size() == 6);
        // The first back leaves the replies and the second leaves the post, so the post is
        // reloaded from its row in the list.
        Device.back();
        Device.back();
        Device.tap("Best team for arena?");
        Device.await(() -> rows("list").size() > 5);
        // Rows 0 to 5 are the body. With four replies and three shown, the comment offers 4 - 3 =
        // 1 more. Replies listed under a comment have no "...", Reply or date field.
        assertEquals(Arrays.asList("Player Two| | Rookie|...|Tank and two healers.|Reply|Translate|View 1 more replies",
                "Player One| | Lv7 Adventurer|Thanks!|Translate", "Player One| | Lv7 Adventurer|Thanks, trying it|Translate",
                "Player One| | Lv7 Adventurer|Tank, two healers and a bard|Translate",
                "LoungeStaff| | Lv99 Manager|...|See the tips board.|Reply|Translate", ""), postRows().subList(6, 12));
        tapInList("View 1 more replies");
        Device.await(() -> rows("list").size() == 6);
        // The full replies list puts the fourth reply at index 4, right after the comment and the
        // three shown before.
        assertEquals("Player One| | Lv7 Adventurer|...|Or two tanks|Reply|Translate", postRows().get(4));
    }
}
