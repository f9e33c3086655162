package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.ui.activity.home.EditingOptionalActivity;
import com.zallaro.bitan.ui.activity.home.groups.GroupsActivity;

import java.util.ArrayList;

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

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.login(server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J7: the footer button adds a group through the name dialog; the list then shows it. */
    @Test
    public void addGroupShowsItInTheList() throws Exception {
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
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, server.store().where("userGroups", "userId", 1).size());
    }

    /** J8: selecting a currency of a group and deleting it (this group only) leaves it in All. */
    @Test
    public void deleteSelectedCurrencyFromGroup() throws Exception {
        Intent intent = new Intent().putExtra("intent_extra_groups ", "长线");
        intent.setClassName("com.zallaro.bitan", EditingOptionalActivity.class.getName());
        EditingOptionalActivity activity = Robolectric.buildActivity(EditingOptionalActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_sort);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        activity.click(0);
        activity.findViewById(R.id.tv_delect).performClick();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
}
