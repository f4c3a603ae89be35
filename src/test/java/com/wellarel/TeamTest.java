/*
 * Checks the team screens end to end under Robolectric, using the sign-in, screen-opening and
 * waiting helpers inherited from AppTest. The level list is checked first, then one level's
 * members are opened from it, and then an out-of-range level is tried. The My Tree page is fetched
 * from the URL its WebView loaded, and the genealogy pager's direct and downline lists are
 * compared. The share screen must hand off a send chooser and close. The expected names, ids and
 * counts come from the seeded member tree, so the tests must change when that seed changes.
 */
package com.wellarel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellarel.Activity.GeneologyActivity;
import com.wellarel.Activity.LevelMemberActivity;
import com.wellarel.Activity.MyOrderActivity;
import com.wellarel.Activity.ShareActivity;
import com.wellarel.Activity.TreeActivity;
import com.wellarel.Fragment.DownlineMemberFragment;
import com.wellarel.Fragment.MyDirectFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Level team, My Tree, genealogy lists and the invitation. */
public class TeamTest extends AppTest {
    @Test
    public void levelCountsOpenEachLevelsMembers() throws Exception {
        signIn();
        LevelMemberActivity levels = open(LevelMemberActivity.class);
        RecyclerView list = levels.findViewById(R.id.recyclerView_levelMemberActivity);
        // Rows are read only once the adapter holds three levels; reading earlier could see a list
        // that is still empty.
        waitFor("levels", () -> list.getAdapter().getItemCount() == 3);
        // Each level gives two texts in order, its number and its total. The totals 3 + 3 + 1 = 7
        // match the seven downline rows expected in genealogyListsDirectAndDownlineMembers.
        assertEquals(Arrays.asList("Level : 1", "Total Member : 3", "Level : 2", "Total Member : 3",
                "Level : 3", "Total Member : 1"), rows(list));
        // Child 1 is the second level row, which is why the opened screen must be titled "Level
        // 2". The click goes to the ripple's first child, not to the ripple itself.
        View ripple = list.getChildAt(1).findViewById(R.id.ripple);
        ((ViewGroup) ripple).getChildAt(0).performClick();
        // The Intent the click asked for is opened by hand below, so the level screen gets exactly
        // the extras the click put in it.
        Intent next = started(levels);
        assertEquals(TreeActivity.class.getName(), next.getComponent().getClassName());

        TreeActivity level = open(TreeActivity.class, next);
        assertEquals("Level 2", level.getSupportActionBar().getTitle());
        RecyclerView members = level.findViewById(R.id.recyclerView_treeActivity);
        waitFor("members", () -> members.getAdapter().getItemCount() == 3);
        List<String> shown = rows(members);
        // containsAll ignores order and extra texts; the list itself is the failure message, so a
        // mismatch shows every row.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rohit Das", "WL1000005", "Sunita Rao",
                "Vikas Jain", "Package : 1000.00", "Package Name : Silver", "Status : Inactive")));

        settle();
        assertRefusedRefreshEmpties(levels.findViewById(R.id.sw_refresh_levelMemberActivity), list);
    }

    @Test
    public void levelWithNoMembersSaysSo() {
        signIn();
        // Only three levels exist in the seed, so level "4" is out of range and must produce the
        // message rather than rows.
        TreeActivity level = open(TreeActivity.class, new Intent(context(), TreeActivity.class).putExtra("level", "4"));
        // The answer arrives as a toast, so the test waits for any toast before checking its text
        // and the still-empty list.
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No members at this level", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) level.findViewById(R.id.recyclerView_treeActivity)).getAdapter().getItemCount());
    }

    @Test
    public void myTreeLoadsTheMembersGenealogyPage() throws Exception {
        signIn();
        MyOrderActivity tree = open(MyOrderActivity.class);
        // My Tree loads a page in a WebView instead of filling a list, so the test reads the URL
        // it loaded and fetches that page itself.
        String url = shadowOf((WebView) tree.findViewById(R.id.wv_myOrderActivity_webView)).getLastLoadedUrl();
        assertEquals("https://app-server.example/admin/genealogy_tree3/" + MID, url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // The last entry includes the closing bold tag, so it checks the raw HTML between a name
        // and its id, not only the visible text.
        for (String member : new String[]{"Rahul Sharma (WL1000001)", "Priya Verma", "Neha Gupta", "Vikas Jain", "Kiran Patel</b> (WL1000008)"}) {
            assertTrue(member, page.contains(member));
        }
        // A name that must not appear anywhere in this member's tree page.
        assertTrue(!page.contains("Anil Kumar"));
    }

    @Test
    public void genealogyListsDirectAndDownlineMembers() {
        signIn();
        GeneologyActivity host = open(GeneologyActivity.class);
        // Tab 0 holds the direct members. Tab 1 holds the downline, whose list uses the
        // recyclerView_PoolReportFragment id.
        RecyclerView direct = page(host, 0, MyDirectFragment.class).findViewById(R.id.recyclerView_myDirectFragment);
        waitFor("direct members", () -> direct.getAdapter().getItemCount() == 3);
        RecyclerView downline = page(host, 1, DownlineMemberFragment.class).findViewById(R.id.recyclerView_PoolReportFragment);
        waitFor("downline", () -> downline.getAdapter().getItemCount() == 7);
        assertTrue(rows(direct).containsAll(Arrays.asList("WL1000002", "Priya Verma", "WL1000003", "WL1000004", "9876543213")));
        // WL1000005 appears in the downline but not here, so the direct list must stop at the
        // first level.
        assertTrue(!rows(direct).contains("WL1000005"));
        assertTrue(rows(downline).containsAll(Arrays.asList("WL1000002", "WL1000005", "Rohit Das", "WL1000008")));
    }

    @Test
    public void shareSendsAnInvitationWithTheMembersId() {
        signIn();
        ShareActivity share = open(ShareActivity.class);
        // The chooser is started just by opening ShareActivity; no click is needed.
        Intent chooser = started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The invitation text must carry the signed-in member's id as the sponsor id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("sponsor id " + MID));
        assertTrue(share.isFinishing());
    }
}
