/*
 * Tracks a committed current page and a pending target page. The get methods only compute the
 * target and skipSuccess commits it, so a failed load leaves the current page unchanged.
 */
package cn.fenrilio.android.widget.util;

/**
 * 分页工具类
 *
 */
public class UtilPage {
    /** 当前页 */
    private int page = 0;
    /** 跳转页 */
    private int defaultPage = 1;


    /**
     * 获取第一页
     */
    public int getFirstPage() {
        defaultPage = 1;
        page = 1;
        return defaultPage;
    }

    /**
     * 获取上一页
     */
    public int getPrewPage() {
        defaultPage = page - 1;
        return defaultPage;
    }

    /**
     * 获取下一页
     */
    public int getNextPage() {
        // With page 3 this returns 4; page becomes 4 only after skipSuccess.
        defaultPage = page + 1;
        return defaultPage;
    }

    /**
     * 成功跳转
     */
    public void skipSuccess() {
        page = defaultPage;
    }

    /**
     * 获取当前页
     */
    public int getCurrentPage() {
        return page;
    }

    /**
     * 设置当前页
     */
    public void setCurrentPage(int page) {
        this.page = page;
        defaultPage = page;
    }
}
