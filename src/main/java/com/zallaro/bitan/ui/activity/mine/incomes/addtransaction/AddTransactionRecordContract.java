package com.zallaro.bitan.ui.activity.mine.incomes.addtransaction;

import android.widget.EditText;

import com.zallaro.bitan.bean.BookkeepingVO;

/**
 * 添加/修改交易记录：页面与 presenter 之间的约定
 */
public interface AddTransactionRecordContract {

    /**
     * Implemented by the presenter. The three dialog methods return nothing; each choice comes
     * back through the matching view setter.
     */
    interface presenter {
        /** 新增一条记录 */
        void addBookkeeping(BookkeepingVO bookkeepingVO);

        /** 修改一条记录（bookkeepingId 不为 0） */
        void updateBookkeeping(BookkeepingVO bookkeepingVO);

        /** 选择计价货币（CNY/BTC/ETH/USDT），结果回到 view.setPriceCny */
        void cnyDialog();

        /** 选择价格类型（单价/总价），结果回到 view.setPriceType */
        void priceDialog();

        /** 手动输入钱包地址，结果回到 view.setPurse */
        void purseDialog();

        /** 弹出日期时间选择，选中后写入 editText（yyyy.MM.dd HH:mm），返回值总是 null */
        String getData(EditText editText);
    }

    /**
     * Implemented by the page. succeed or showTip ends a save, and the three setters receive the
     * dialog choices.
     */
    interface view {
        /** 保存成功 */
        void succeed(String msg);

        /** 保存失败的提示 */
        void showTip(String msg);

        /** 选中的计价货币 */
        void setPriceCny(String cny);

        /** 选中的价格类型（单价/总价） */
        void setPriceType(String type);

        /** 输入的钱包地址 */
        void setPurse(String purse);
    }
}
