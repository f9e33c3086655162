/*
 * Row callbacks asking the owner to delete or edit an item.
 */
package com.zallaro.bitan.interfaces;

/**
 * 列表项的删除 / 编辑
 */
public interface DeleteListener {
    void onDelete(int position);

    void onEdit(int position);
}
