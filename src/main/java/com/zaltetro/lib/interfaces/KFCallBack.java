package com.zaltetro.lib.interfaces;

/**
 * Clicks in the chat screen handed to the app.
 */
public interface KFCallBack {

	void OnECGoodsTitleDetailClicked(String titleDetailString);

	void OnECGoodsPriceClicked(String priceString);

	void OnECGoodsImageViewClicked(String imageViewURL);

	/**
	 * Called by the "…" button in the chat screen's title bar.
	 */
	void OnChatActivityTopRightButtonClicked();
}
