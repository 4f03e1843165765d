package cn.fenrilio.android.widget.tabbar;

/**
 * A tab category: its label, an icon resource ID and a class object.
 */
public interface Cate{
    /**
     * 根据类型选择图片
     * @return 资源ID
     */
	public int getDrawableID();
	
	/**
	 * 获取文本
	 * @return
	 */
	public String getText();
	/**
	 * 获取类
	 * @return
	 */
	public Class getCla();
}
