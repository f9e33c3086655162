/*
 * Robolectric tests cover the screen that lists, adds, renames, deletes and orders a user's
 * groups, and the screen that edits the currencies of one group. Each test starts a StubServer and
 * logs in user 1. It opens a screen with an intent that carries either a list of UserGroup objects
 * or a group name. Then it presses buttons, dialog buttons and menu items, and waits until the
 * adapter or the server's store shows the change. Some tests also write group rows straight into
 * the store before opening a screen.
 */
package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zallaro.base.utils.DialogUtil;
import com.zallaro.bitan.R;
import com.mobeta.android.dslv.DragSortListView;
import com.zallaro.base.widget.BaseToolbar;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.adapter.DragAdapter;
import com.zallaro.bitan.adapter.GroupRecAdapter;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.ui.activity.home.EditingOptionalActivity;
import com.zallaro.bitan.ui.activity.home.groups.GroupsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Managing groups (J7) and a group's currencies (J8). */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Recreated for each test, so groups and currencies added or removed by one test do not reach
     * the next.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Every test runs as user 1, and the store queries below filter on userId 1 to match.
        TestSupport.login(server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J7: the footer button adds a group through the name dialog; the list then shows it. */
    @Test
    public void addGroupShowsItInTheList() throws Exception {
        // The intent carries only the All group, so the list starts with one row.
        ArrayList<UserGroup> groups = new ArrayList<>();
        UserGroup all = new UserGroup();
        all.groupName = "全部";
        groups.add(all);
        Intent intent = new Intent().putParcelableArrayListExtra("intent_extra_groups ", groups);
        intent.setClassName("com.zallaro.bitan", GroupsActivity.class.getName());
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_groups);
        assertEquals(1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.button).performClick();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.zallaro.base.R.id.edit)).setText("短线");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rows means All plus the two groups the store holds afterwards: the one already
        // stored for user 1 and the new one.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, server.store().where("userGroups", "userId", 1).size());
    }

    /** J8: selecting a currency of a group and deleting it (this group only) leaves it in All. */
    @Test
    public void deleteSelectedCurrencyFromGroup() throws Exception {
        // This screen takes a group name as a string extra instead of a group list. The named
        // group holds one currency.
        Intent intent = new Intent().putExtra("intent_extra_groups ", "长线");
        intent.setClassName("com.zallaro.bitan", EditingOptionalActivity.class.getName());
        EditingOptionalActivity activity = Robolectric.buildActivity(EditingOptionalActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_sort);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Selects row 0 through the activity, as a tap on that row would, before the delete button
        // is pressed.
        activity.click(0);
        activity.findViewById(R.id.tv_delect).performClick();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when no user-1 currency row is still in group 1. After that, EOS must
        // still have a row in group 0, so the delete removed it from this group only.
        waitFor(() -> {
            for (JsonObject row : server.store().where("userCurrencies", "userId", 1)) {
                if (row.get("userGroupId").getAsInt() == 1) {
                    return false;
                }
            }
            return true;
        });
        boolean inAll = false;
        for (JsonObject row : server.store().where("userCurrencies", "userId", 1)) {
            inAll |= row.get("currencyCode").getAsString().equals("EOS") && row.get("userGroupId").getAsInt() == 0;
        }
        assertTrue(inAll);
    }

    /**
     * Writes a user-1 group row straight into the store with a rank equal to its id, so the stored
     * order starts as id order.
     */
    private static void addGroup(StubServer server, int id, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("userGroupId", id);
        group.addProperty("userId", 1);
        group.addProperty("groupName", name);
        group.addProperty("rank", id);
        server.store().table("userGroups").add(group);
    }

    /**
     * Joins group names with commas and no trailing comma, for example "A,B". An empty adapter
     * gives "".
     */
    private static String names(GroupRecAdapter<UserGroup> adapter) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            text.append(i == 0 ? "" : ",").append(adapter.getItem(i).groupName);
        }
        return text.toString();
    }

    /** Binds an edit-mode row as the list shows it, to press its controls. */
    private static View row(RecyclerView list, int position) {
        // Unchecked cast: the list is assumed to hold a GroupRecAdapter of UserGroup.
        GroupRecAdapter<UserGroup> adapter = (GroupRecAdapter<UserGroup>) list.getAdapter();
        // Creating and binding a holder directly gives a row with its click listeners set for that
        // position, without measuring or laying out the RecyclerView.
        GroupRecAdapter.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Presses the positive button of the latest dialog. It throws if no dialog has been shown.
     */
    private static void confirm() {
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** J7: in edit mode, rename, delete, move to top, drag and save order reach the server and the list shows them. */
    @Test
    public void editGroupsAndSaveOrder() throws Exception {
        // Groups 2 to 4 go into the store so that the server sees the same groups as the intent's
        // list. The list's ids 0 to 4 are the row positions, with All as 0.
        addGroup(server, 2, "短线");
        addGroup(server, 3, "观察");
        addGroup(server, 4, "波段");
        ArrayList<UserGroup> groups = new ArrayList<>();
        for (String name : new String[] {"全部", "长线", "短线", "观察", "波段"}) {
            UserGroup group = new UserGroup();
            group.groupName = name;
            group.userGroupId = groups.size();
            groups.add(group);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("intent_extra_groups ", groups);
        intent.setClassName("com.zallaro.bitan", GroupsActivity.class.getName());
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rec_groups);
        final GroupRecAdapter<UserGroup> adapter = (GroupRecAdapter<UserGroup>) list.getAdapter();
        BaseToolbar toolbar = (BaseToolbar) activity.findViewById(R.id.toolbar);
        final String all = activity.getString(R.string.fragment_whole);
        // Edit mode switches the adapter to EDIT_GROUP and hides the frame. Completing switches it
        // back to HOME_FRAGEMT and shows the frame again.
        toolbar.getMenu().performIdentifierAction(R.id.editor, 0);
        assertEquals(GroupRecAdapter.EDIT_GROUP, adapter.getType());
        assertEquals(View.GONE, activity.findViewById(R.id.frame).getVisibility());

        row(list, 1).findViewById(R.id.tv_reset).performClick();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.zallaro.base.R.id.edit)).setText("长期");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(adapter).equals(all + ",长期,短线,观察,波段"));

        row(list, 2).findViewById(R.id.iv_delect).performClick();
        confirm();
        waitFor(() -> names(adapter).equals(all + ",长期,观察,波段"));

        // Moving row 3 to the top places it just below All, giving All,波段,长期,观察. The drag of
        // positions 2 and 3 then gives All,波段,观察,长期.
        row(list, 3).findViewById(R.id.iv_top).performClick();
        assertEquals(all + ",波段,长期,观察", names(adapter));
        adapter.onItemMove(2, 3); // a drag of 长期 below 观察, as RecCallback reports it
        toolbar.getMenu().performIdentifierAction(R.id.complete, 0);
        waitFor(() -> adapter.getType() == GroupRecAdapter.HOME_FRAGEMT);
        assertEquals(all + ",波段,观察,长期", names(adapter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame).getVisibility());
        // The stored rows, sorted by rank ascending, must follow the saved order. All is not a
        // stored group, so it does not appear, and each name gets a trailing comma.
        StringBuilder stored = new StringBuilder();
        List<JsonObject> rows = server.store().where("userGroups", "userId", 1);
        rows.sort((a, b) -> a.get("rank").getAsInt() - b.get("rank").getAsInt());
        for (JsonObject group : rows) {
            stored.append(group.get("groupName").getAsString()).append(',');
        }
        assertEquals("波段,观察,长期,", stored.toString());
    }

    /** J8: select all, move a row to the top, copy into another group, then save the order of All. */
    @Test
    public void selectAllCopyToGroupAndSaveOrder() throws Exception {
        Intent intent = new Intent().putExtra("intent_extra_groups ", "全部");
        intent.setClassName("com.zallaro.bitan", EditingOptionalActivity.class.getName());
        EditingOptionalActivity activity = Robolectric.buildActivity(EditingOptionalActivity.class, intent).setup().get();
        final DragSortListView list = (DragSortListView) activity.findViewById(R.id.list_sort);
        // The DragSortListView wraps the adapter, so the input adapter is read to reach the
        // DragAdapter and its items.
        final DragAdapter adapter = (DragAdapter) list.getInputAdapter();
        waitFor(() -> adapter.getCount() == 3);
        activity.findViewById(R.id.tv_check).performClick();
        for (UserCurrencyGroupVO vo : adapter.getList()) {
            assertTrue(vo.isCheck);
        }
        // getView with no recycled view builds a fresh row for position 2. Its top control moves
        // EOS to index 0.
        adapter.getView(2, null, list).findViewById(R.id.lay_top).performClick();
        assertEquals("EOS", adapter.getItem(0).currencyCode);

        // DialogUtil.show is a static field that can still hold a dialog from an earlier test.
        // Clearing it makes the wait below see only the dialog this click opens.
        DialogUtil.show = null;
        activity.findViewById(R.id.tv_group).performClick();
        waitFor(() -> DialogUtil.show != null && DialogUtil.show.isShowing());
        DialogUtil.show.getListView().performItemClick(null, 1, 1); // 长线
        // Copying all three selected currencies into the group at list position 1 leaves three
        // user-1 rows with userGroupId 1.
        waitFor(() -> server.store().where("userCurrencies", "userId", 1).stream()
                .filter(row -> row.get("userGroupId").getAsInt() == 1).count() == 3);

        ((BaseToolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.complete, 0);
        waitFor(activity::isFinishing);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject row : server.store().where("userCurrencies", "userId", 1)) {
            if (row.get("userGroupId").getAsInt() == 0) {
                all.add(row);
            }
        }
        // Sorting by sortId descending gives the saved order of All: the higher sortId comes
        // first, so EOS, moved to the top, must lead.
        all.sort((a, b) -> b.get("sortId").getAsInt() - a.get("sortId").getAsInt());
        StringBuilder order = new StringBuilder();
        for (JsonObject row : all) {
            order.append(row.get("currencyCode").getAsString()).append(',');
        }
        assertEquals("EOS,BTC,ETH,", order.toString());
    }

    /** J7: started with no group list (the no-argument intentActivity), the screen loads the groups itself. */
    @Test
    public void groupsWithoutAListLoadFromTheServer() throws Exception {
        // No intent extras are given, so the screen has to ask the server for the groups. Two rows
        // means All plus the one stored group.
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        final GroupRecAdapter<UserGroup> adapter = (GroupRecAdapter<UserGroup>) ((RecyclerView) activity.findViewById(R.id.rec_groups)).getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(activity.getString(R.string.fragment_whole) + ",长线", names(adapter));
    }

    /** J8: a delete reloads the list with nothing selected, so selecting the one row left checks select-all. */
    @Test
    public void deleteLeavesNoStaleSelection() throws Exception {
        // Rows 0 and 1 of three are selected and deleted, which leaves one row.
        Intent intent = new Intent().putExtra("intent_extra_groups ", "全部");
        intent.setClassName("com.zallaro.bitan", EditingOptionalActivity.class.getName());
        EditingOptionalActivity activity = Robolectric.buildActivity(EditingOptionalActivity.class, intent).setup().get();
        final DragAdapter adapter = (DragAdapter) ((DragSortListView) activity.findViewById(R.id.list_sort)).getInputAdapter();
        waitFor(() -> adapter.getCount() == 3);
        activity.click(0);
        activity.click(1);
        activity.findViewById(R.id.tv_delect).performClick();
        confirm();
        waitFor(() -> adapter.getCount() == 1);
        // Selecting the only row left makes one of one rows selected, so select-all must be
        // checked. A leftover selection from before the delete would not give this result.
        activity.click(0);
        assertTrue(((CheckBox) activity.findViewById(R.id.tv_check)).isChecked());
    }
}
