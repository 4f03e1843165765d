package com.nordavik.groupbuying.widget.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * 获取最大长度
     */
    public int getMaximumLength();
    
    /** get item count
     * @return	the count of wheel items
     */
    public int getItemsCount();

    /**
     * 根据下标获取显示的字符串
     */
    public String getItem(int index);
}
