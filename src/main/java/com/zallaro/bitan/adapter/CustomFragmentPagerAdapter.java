package com.zallaro.bitan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments with their tab titles, where pages may be added and
 * removed after the pager is set up (home currency tabs, the details "market" tab).
 * <p>
 * Each fragment gets its own item id, so a page that moves or is replaced is never confused with
 * the fragment the manager cached for the old position; a removed page reports POSITION_NONE and
 * its fragment is taken out of the manager when the pager destroys it. Every change notifies the
 * pager itself.
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    /**
     * Titles and ids are kept parallel to mFragmentList: every add and remove touches all three at
     * the same index.
     */
    private final List<Long> mItemIdList = new ArrayList<>();
    /**
     * Ids only grow and are never reused, so a new page never matches a fragment the manager
     * cached under an older id.
     */
    private long mNextItemId = 0;

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * 添加页面 (at the end)
     */
    public void addFrag(Fragment fragment, String title) {
        addFrag(fragment, title, mFragmentList.size());
    }

    /**
     * 在 position 处插入页面; a position outside the list is clamped to its ends, so adding at 1
     * into an empty adapter puts the page first.
     */
    public void addFrag(Fragment fragment, String title, int position) {
        int index = Math.max(0, Math.min(position, mFragmentList.size()));
        mFragmentList.add(index, fragment);
        mFragmentTitleList.add(index, title);
        // The new page takes the next id; existing pages keep theirs wherever they move.
        mItemIdList.add(index, mNextItemId++);
        notifyDataSetChanged();
    }

    /**
     * 移除 position 处页面; an index outside the list is ignored.
     */
    public void removeFrag(int position) {
        if (position < 0 || position >= mFragmentList.size()) {
            return;
        }
        mFragmentList.remove(position);
        mFragmentTitleList.remove(position);
        mItemIdList.remove(position);
        // Notifying makes the pager ask getItemPosition for every page, which drops the removed
        // one.
        notifyDataSetChanged();
    }

    /**
     * 移除所有页面
     */
    public void removeAllFrag() {
        mFragmentList.clear();
        mFragmentTitleList.clear();
        mItemIdList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager holds no fragment for this item id; the listed instance is
        // handed out.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public long getItemId(int position) {
        return mItemIdList.get(position);
    }

    /**
     * A page still in the list keeps (or moves to) its index; a removed one is dropped.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mFragmentList.indexOf(object);
        // POSITION_NONE makes the pager destroy the page; destroyItem then removes its fragment.
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * 页面标题; "" for an index outside the list.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= mFragmentTitleList.size()) {
            return "";
        }
        return mFragmentTitleList.get(position);
    }

    /**
     * A page that is still listed is only detached (kept for later); a removed page's fragment is
     * removed from the manager so it does not linger.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mFragmentList.contains(object)) {
            // Still listed: the default handling only detaches it, so it can be reattached without
            // being created again.
            super.destroyItem(container, position, object);
        } else {
            // commitAllowingStateLoss does not throw after the state was saved; the removal may
            // then be lost if the state is restored.
            mFragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        }
    }
}
