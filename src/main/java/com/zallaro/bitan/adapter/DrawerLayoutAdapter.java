/*
 * Lists UserGroup entries in a drawer, each row a checkbox with a name, and leaves only the picked
 * row checked after each pick. The picked name is kept in the shared Constant.GROUP_NAME. Clicking
 * another row's checkbox, text or frame stores that row's name there, checks only that row through
 * setAllCheck, and posts a MessageEvent on the default EventBus. Clicking the row already picked
 * keeps it checked.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.utils.Constant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DrawerLayoutAdapter extends BaseAdapter {

    private Context context;
    private List<UserGroup> list;

    public static final int DRAWER_LAYOU = 0;
    private int type;

    /**
     * Leaves list null, so setList must be called before getCount or getView runs.
     */
    public DrawerLayoutAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public DrawerLayoutAdapter(Context context, List<UserGroup> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setList(List<UserGroup> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addItem(int position, UserGroup group) {
        list.add(position, group);
        notifyDataSetChanged();
    }

    public void addAll(List<UserGroup> groups) {
        this.list.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Keeps only the first group, so the list must not be empty because get(0) throws otherwise;
     * this method does not redraw the list.
     */
    public void clear() {
        UserGroup userGroup = list.get(0);
        list.clear();
        list.add(userGroup);
    }

    /**
     * Resets the list to a single checked group named from R.string.fragment_whole and makes it
     * the shared current pick, so the drawer and Constant.GROUP_NAME agree; addItem then redraws.
     */
    public void clearAll() {
        list.clear();
        UserGroup userGroup = new UserGroup();
        userGroup.groupName = context.getString(R.string.fragment_whole);
        userGroup.isCheck = true;
        Constant.GROUP_NAME = userGroup.groupName;
        addItem(0, userGroup);
    }

    public List<UserGroup> getList() {
        return list;
    }

    // sets every item to check except the one at position, which gets !check
    private void setAllCheck(boolean check, int position) {
        // Example: with three groups, setAllCheck(false, 1) leaves the flags as false, true,
        // false.
        for (int i = 0; i < list.size(); i++) {
            if (i != position)
                list.get(i).isCheck = check;
            else {
                list.get(i).isCheck = !check;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserGroup getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserGroup item = list.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_drawer_item, null);
            holder = new ViewHolder(convertView, type);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        final ViewHolder viewHolder = holder;
        holder.text.setText(item.groupName);
        holder.checkbox.setChecked(item.isCheck);
        holder.checkbox.setOnClickListener(view -> {
            // By the time this runs, the CheckBox has already toggled itself. A different group
            // becomes the shared pick. Clicking the current group would have unchecked it, so the
            // else branch checks it again and posts no event. Constant.GROUP_NAME must be non-null
            // here.
            if (!Constant.GROUP_NAME.equals(item.groupName)) {
                Constant.GROUP_NAME = item.groupName;
                setAllCheck(false, position);
                EventBus.getDefault().post(new MessageEvent(item.groupName, 15));
            } else
                viewHolder.checkbox.setChecked(true);
        });

        // Text and frame clicks go through the checkbox's own click path, so the whole row acts as
        // one target.
        holder.text.setOnClickListener(v -> viewHolder.checkbox.performClick());
        holder.frameLayout.setOnClickListener(v -> viewHolder.checkbox.performClick());
        return convertView;
    }

    static class ViewHolder {
        FrameLayout frameLayout;
        TextView text;
        CheckBox checkbox;

        ViewHolder(View view, int type) {
            text = (TextView) view.findViewById(R.id.text);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            frameLayout = (FrameLayout) view.findViewById(R.id.frame);
        }
    }
}
