package com.nordavik.groupbuying;

public final class R {
    public static final class styleable {
    	/**
    	 * Attributes that can be used with a CircleImageView.
    	 * @see #CircleImageView_border_width
    	 * @see #CircleImageView_border_color
    	 * @see #CircleImageView_border_overlay
    	 */
       public static final int[] CircleImageView = {
    		   0x7f010000, 0x7f010001, 0x7f010002
       };
    	
    	/**
         * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#border_width}
         * attribute's value can be found in the {@link #CircleImageView} array.
         */
		public static final int CircleImageView_border_width = 0;
		 /**
         * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#border_color}
         * attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_color = 1;

        /**
         * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#border_overlay}
         * attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static final int CircleImageView_border_overlay = 2;
    	/**
    	 * Attributes that can be used with a DetailBuyBarLayout.
    	 * <p>Includes the following attributes:</p>
    	 * <table>
    	 * <colgroup align="left" />
    	 * <colgroup align="left" />
    	 * <tr><th>Attribute</th><th>Description</th></tr>
    	 * <tr><td><code>{@link #DetailBuyBarLayout_buy_bar_add_cart com.nordavik.groupbuying:buy_bar_add_cart}</code></td><td></td></tr>
    	 * </table>
    	 * @see #DetailBuyBarLayout_buy_bar_add_cart
    	 */
       public static final int[] DetailBuyBarLayout = {
    		   0x7f010003
       };
       
       public static final int DetailBuyBarLayout_buy_bar_add_cart = 0;
       public static final int[] DetailHeaderLayout = { 
               0x7f010004
       };
       public static final int DetailHeaderLayout_can_add_cart = 0;

       public static final int[] FlowLayout =
           { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008 };
         public static final int[] FlowLayout_LayoutParams =
        	      { 0x7f010009, 0x7f01000a, 0x7f01000b };
        	    public static final int FlowLayout_horizontalSpacing = 0;
        	    public static final int FlowLayout_orientation = 2;
        	    public static final int FlowLayout_verticalSpacing = 1;
        	    public static final int FlowLayout_debugDraw = 3;
        	    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        	    public static final int FlowLayout_LayoutParams_layout_newLine = 0;
        	    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
    	/**
    	 * Attributes that can be used with a HomeExtendView.
    	 * <p>Includes the following attributes:</p>
    	 * <table>
    	 * <colgroup align="left" />
    	 * <colgroup align="left" />
    	 * <tr><th>Attribute</th><th>Description</th></tr>
    	 * <tr><td><code>{@link #HomeExtendView_title com.nordavik.groupbuying:title}</code></td><td></td></tr>
    	 * <tr><td><code>{@link #HomeExtendView_desc com.nordavik.groupbuying:desc}</code></td><td></td></tr>
    	 * <tr><td><code>{@link #HomeExtendView_titleColor com.nordavik.groupbuying:titleColor}</code></td><td></td></tr>
    	 * <tr><td><code>{@link #HomeExtendView_descColor com.nordavik.groupbuying:descColor}</code></td><td></td></tr>
    	 * <tr><td><code>{@link #HomeExtendView_image com.nordavik.groupbuying:image}</code></td><td></td></tr>
    	 * </table>
    	 * @see #HomeExtendView_title
    	 * @see #HomeExtendView_desc
    	 * @see #HomeExtendView_titleColor
    	 * @see #HomeExtendView_descColor
    	 * @see #HomeExtendView_image
    	 */
       public static final int[] HomeExtendView = {
    		   0x7f01000c,
    		   0x7f01000d,
    		   0x7f01000e,
    		   0x7f01000f,
    		   0x7f010010
       };
       
       /**
        * This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#title}
        * attribute's value can be found in the {@link #HomeExtendView} array.
        */
        public static final int HomeExtendView_title =0;
        
        /**
         * This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#desc}
         * attribute's value can be found in the {@link #HomeExtendView} array.
         */
         public static final int HomeExtendView_desc =1;
         
         /**
          * This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#titleColor}
          * attribute's value can be found in the {@link #HomeExtendView} array.
          */
          public static final int HomeExtendView_titleColor =2;
          
          /**
           * This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#descColor}
           * attribute's value can be found in the {@link #HomeExtendView} array.
           */
           public static final int HomeExtendView_descColor =3;
          
           
           /**
            * This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#image}
            * attribute's value can be found in the {@link #HomeExtendView} array.
            */
          public static  final int HomeExtendView_image =4;
       	
        /** Attributes that can be used with a NumberSelector.
    	 * <p>Includes the following attributes:</p>
    	 * <table>
    	 * <colgroup align="left" />
    	 * <colgroup align="left" />
    	 * <tr><th>Attribute</th><th>Description</th></tr>
    	 * <tr><td><code>{@link #NumberSelector_num com.nordavik.groupbuying:num}</code></td><td></td></tr>
    	 * </table>
    	 * @see #NumberSelector_num
    	 */
       public static final int[] NumberSelector = {
    		 0x7f010011
       };
       
       public static final int NumberSelector_num = 0;
       
       public static final int[] PagerSlidingTabStrip = {
    		    0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
    		    0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
    		    0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
    		    0x7f01001e, 0x7f01001f
    		  };
       
       public static final int PagerSlidingTabStrip_pstsDividerColor = 2;

  public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;

  public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;

  public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

  public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;

  public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;

  public static final int PagerSlidingTabStrip_pstsTabBackground = 8;

  public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;

  public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;

  public static final int PagerSlidingTabStrip_pstsTextColor = 11;

  public static final int PagerSlidingTabStrip_pstsTextIndicatorColor = 12;

  public static final int PagerSlidingTabStrip_pstsTextSize = 13;

  public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;

  public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    public static final int[] PayTypeSelector = {
      0x7f010020, 0x7f010021
    };
 /**
	 * This symbol is the offset where the select_type attribute's value can be found in the
	 * {@link #PayTypeSelector} array.
	 */
    public static final int PayTypeSelector_select_type = 0;
    /**
	 * This symbol is the offset where the should_deliver_pay attribute's value can be found in the
	 * {@link #PayTypeSelector} array.
	 */
      public static final int PayTypeSelector_should_deliver_pay = 1;
    /**
     * Attributes that can be used with a PtrClassicHeader.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #PtrClassicHeader_ptr_rotate_ani_time com.nordavik.groupbuying:ptr_rotate_ani_time}</code></td><td></td></tr>
     * </table>
     * @see #PtrClassicHeader_ptr_rotate_ani_time
     */
    public static final int[] PtrClassicHeader = {
      0x7f010022
    };
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_rotate_ani_time}
     * attribute's value can be found in the {@link #PtrClassicHeader} array.
     */
    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
    /**
     * Attributes that can be used with a PtrFrameLayout.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_header com.nordavik.groupbuying:ptr_header}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_content com.nordavik.groupbuying:ptr_content}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_resistance com.nordavik.groupbuying:ptr_resistance}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh com.nordavik.groupbuying:ptr_ratio_of_header_height_to_refresh}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_duration_to_close com.nordavik.groupbuying:ptr_duration_to_close}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_duration_to_close_header com.nordavik.groupbuying:ptr_duration_to_close_header}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_pull_to_fresh com.nordavik.groupbuying:ptr_pull_to_fresh}</code></td><td></td></tr>
     * <tr><td><code>{@link #PtrFrameLayout_ptr_keep_header_when_refresh com.nordavik.groupbuying:ptr_keep_header_when_refresh}</code></td><td></td></tr>
     * </table>
     * @see #PtrFrameLayout_ptr_header
     * @see #PtrFrameLayout_ptr_content
     * @see #PtrFrameLayout_ptr_resistance
     * @see #PtrFrameLayout_ptr_ratio_of_header_height_to_refresh
     * @see #PtrFrameLayout_ptr_duration_to_close
     * @see #PtrFrameLayout_ptr_duration_to_close_header
     * @see #PtrFrameLayout_ptr_pull_to_fresh
     * @see #PtrFrameLayout_ptr_keep_header_when_refresh
     */
    public static final int[] PtrFrameLayout = {
      0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
      0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
    };
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_content}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_content = 1;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_duration_to_close}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_duration_to_close = 4;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_duration_to_close_header}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_header}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_header = 0;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_keep_header_when_refresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_pull_to_fresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_ratio_of_header_height_to_refresh}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptr_resistance}
     * attribute's value can be found in the {@link #PtrFrameLayout} array.
     */
    public static final int PtrFrameLayout_ptr_resistance = 2;
    /**
     * Attributes that can be used with a PullToRefresh.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.nordavik.groupbuying:ptrRefreshableViewBackground}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.nordavik.groupbuying:ptrHeaderBackground}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.nordavik.groupbuying:ptrHeaderTextColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.nordavik.groupbuying:ptrHeaderSubTextColor}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrMode com.nordavik.groupbuying:ptrMode}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.nordavik.groupbuying:ptrShowIndicator}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrDrawable com.nordavik.groupbuying:ptrDrawable}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.nordavik.groupbuying:ptrDrawableStart}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.nordavik.groupbuying:ptrDrawableEnd}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.nordavik.groupbuying:ptrOverScroll}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.nordavik.groupbuying:ptrHeaderTextAppearance}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.nordavik.groupbuying:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.nordavik.groupbuying:ptrAnimationStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.nordavik.groupbuying:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.nordavik.groupbuying:ptrListViewExtrasEnabled}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.nordavik.groupbuying:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.nordavik.groupbuying:ptrAdapterViewBackground}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.nordavik.groupbuying:ptrDrawableTop}</code></td><td></td></tr>
     * <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.nordavik.groupbuying:ptrDrawableBottom}</code></td><td></td></tr>
     * </table>
     * @see #PullToRefresh_ptrRefreshableViewBackground
     * @see #PullToRefresh_ptrHeaderBackground
     * @see #PullToRefresh_ptrHeaderTextColor
     * @see #PullToRefresh_ptrHeaderSubTextColor
     * @see #PullToRefresh_ptrMode
     * @see #PullToRefresh_ptrShowIndicator
     * @see #PullToRefresh_ptrDrawable
     * @see #PullToRefresh_ptrDrawableStart
     * @see #PullToRefresh_ptrDrawableEnd
     * @see #PullToRefresh_ptrOverScroll
     * @see #PullToRefresh_ptrHeaderTextAppearance
     * @see #PullToRefresh_ptrSubHeaderTextAppearance
     * @see #PullToRefresh_ptrAnimationStyle
     * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
     * @see #PullToRefresh_ptrListViewExtrasEnabled
     * @see #PullToRefresh_ptrRotateDrawableWhilePulling
     * @see #PullToRefresh_ptrAdapterViewBackground
     * @see #PullToRefresh_ptrDrawableTop
     * @see #PullToRefresh_ptrDrawableBottom
     */
    public static final int[] PullToRefresh = {
      0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
      0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
      0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
      0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
      0x7f01003b, 0x7f01003c, 0x7f01003d
    };
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrAdapterViewBackground}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrAnimationStyle}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrAnimationStyle = 12;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrDrawable}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrDrawable = 6;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrDrawableBottom}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrDrawableBottom = 18;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrDrawableEnd}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrDrawableEnd = 8;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrDrawableStart}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrDrawableStart = 7;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrDrawableTop}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrDrawableTop = 17;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrHeaderBackground}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrHeaderSubTextColor}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrHeaderTextAppearance}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrHeaderTextColor}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrListViewExtrasEnabled}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrMode}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrMode = 4;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrOverScroll}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrOverScroll = 9;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrRefreshableViewBackground}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrRotateDrawableWhilePulling}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrScrollingWhileRefreshingEnabled}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrShowIndicator}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrShowIndicator = 5;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#ptrSubHeaderTextAppearance}
     * attribute's value can be found in the {@link #PullToRefresh} array.
     */
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    /**
     * Attributes that can be used with a drop_down_list_attr.
     * <p>Includes the following attributes:</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #drop_down_list_attr_isDropDownStyle com.nordavik.groupbuying:isDropDownStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #drop_down_list_attr_isOnBottomStyle com.nordavik.groupbuying:isOnBottomStyle}</code></td><td></td></tr>
     * <tr><td><code>{@link #drop_down_list_attr_isAutoLoadOnBottom com.nordavik.groupbuying:isAutoLoadOnBottom}</code></td><td></td></tr>
     * </table>
     * @see #drop_down_list_attr_isDropDownStyle
     * @see #drop_down_list_attr_isOnBottomStyle
     * @see #drop_down_list_attr_isAutoLoadOnBottom
     */
    public static final int[] drop_down_list_attr = {
      0x7f01003e, 0x7f01003f, 0x7f010040
    };
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#isAutoLoadOnBottom}
     * attribute's value can be found in the {@link #drop_down_list_attr} array.
     */
    public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#isDropDownStyle}
     * attribute's value can be found in the {@link #drop_down_list_attr} array.
     */
    public static final int drop_down_list_attr_isDropDownStyle = 0;
    /**
     * <p>This symbol is the offset where the {@link com.nordavik.groupbuying.R.attr#isOnBottomStyle}
     * attribute's value can be found in the {@link #drop_down_list_attr} array.
     */
    public static final int drop_down_list_attr_isOnBottomStyle = 1;
      public static final int[] roundedimageview = {
    	  0x7f010041, 0x7f010042, 0x7f010043
      };
    	    public static final int roundedimageview_border_inside_color = 1;
    	    public static final int roundedimageview_border_outside_color = 2;
    	    public static final int roundedimageview_border_thickness = 0;
    }
    public static final class style {
    	public static final int AppBaseTheme=0x7f0b0000;
    	public static final int AppLayoutTheme=0x7f0b0001;
    	public static final int AppRatingBar1=0x7f0b0002;
    	public static final int AppRatingBar2=0x7f0b0003;
    	public static final int AppTheme=0x7f0b0004;
    	public static final int CustomCheckboxTheme=0x7f0b0005;
    	public static final int CustomCheckboxTheme1=0x7f0b0006;
    	public static final int DashboardButton=0x7f0b0007;
    	public static final int Dialog_Fullscreen=0x7f0b0008;
    	public static final int MMTabButton=0x7f0b0009;
    	public static final int Notitle_Fullscreen=0x7f0b000a;
    	public static final int PopupWindowAnimation=0x7f0b000b;
    	public static final int Theme_UMDefault=0x7f0b000c;
    	public static final int Theme_UMDialog=0x7f0b000d;
    	public static final int User_Edit_Edit_View=0x7f0b000e;
    	public static final int User_Edit_Layout=0x7f0b000f;
    	public static final int User_Edit_Text_View=0x7f0b0010;
    	public static final int zaltetroInteractionDialogBody=0x7f0b0011;
    	public static final int zaltetroInteractionDialogTitle=0x7f0b0012;
    	public static final int zaltetroInteractionDialogTitleNoBody=0x7f0b0013;
    	public static final int zaltetroInteractionNegativeButton=0x7f0b0014;
    	public static final int zaltetroInteractionPositiveButton=0x7f0b0015;
    	public static final int zaltetro_chat_content_date_style=0x7f0b0016;
    	public static final int zaltetro_pulltofresh_top_loading_small=0x7f0b0017;
    	public static final int zaltetro_theme_no_titlebar=0x7f0b0018;
    	public static final int drop_down_list_footer_font_style=0x7f0b0019;
    	public static final int drop_down_list_footer_progress_bar_style=0x7f0b001a;
    	public static final int drop_down_list_header_font_style=0x7f0b001b;
    	public static final int drop_down_list_header_progress_bar_style=0x7f0b001c;
    	public static final int drop_down_list_header_second_font_style=0x7f0b001d;
    	public static final int lan_DialogWindowAnim=0x7f0b001e;
    	public static final int more_layout_style=0x7f0b001f;
    	public static final int more_left_img_style=0x7f0b0020;
    	public static final int more_red_textview_style=0x7f0b0021;
    	public static final int more_right_img_style=0x7f0b0022;
    	public static final int more_title_textview_style=0x7f0b0023;
    	public static final int notitleDialog=0x7f0b0024;
    	public static final int popwin_anim_style=0x7f0b0025;
    	public static final int scrshot_dlg_style=0x7f0b0026;
    	public static final int search_edit_style=0x7f0b0027;
    	public static final int snapshotDialogWindowAnim=0x7f0b0028;
    	public static final int umeng_socialize_action_bar_item_im=0x7f0b0029;
    	public static final int umeng_socialize_action_bar_item_tv=0x7f0b002a;
    	public static final int umeng_socialize_action_bar_itemlayout=0x7f0b002b;
    	public static final int umeng_socialize_dialog_anim_fade=0x7f0b002c;
    	public static final int umeng_socialize_dialog_animations=0x7f0b002d;
    	public static final int umeng_socialize_divider=0x7f0b002e;
    	public static final int umeng_socialize_edit_padding=0x7f0b002f;
    	public static final int umeng_socialize_list_item=0x7f0b0030;
    	public static final int umeng_socialize_popup_dialog=0x7f0b0031;
    	public static final int umeng_socialize_popup_dialog_anim=0x7f0b0032;
    	public static final int umeng_socialize_shareboard_animation=0x7f0b0033;
    	public static final int user_info_left_img=0x7f0b0034;
    	public static final int user_info_right_img=0x7f0b0035;
    	public static final int user_info_table_row=0x7f0b0036;
    	public static final int user_info_table_row1=0x7f0b0037;
    	public static final int user_info_textview=0x7f0b0038;
    	
    }
    public static final class string {
    	public static final int UMAppUpdate=0x7f0a0000;
    	public static final int UMBreak_Network=0x7f0a0001;
    	public static final int UMDialog_InstallAPK=0x7f0a0002;
    	public static final int UMGprsCondition=0x7f0a0003;
    	public static final int UMIgnore=0x7f0a0004;
    	public static final int UMNewVersion=0x7f0a0005;
    	public static final int UMNotNow=0x7f0a0006;
    	public static final int UMTargetSize=0x7f0a0007;
    	public static final int UMToast_IsUpdating=0x7f0a0008;
    	public static final int UMUpdateCheck=0x7f0a0009;
    	public static final int UMUpdateContent=0x7f0a000a;
    	public static final int UMUpdateNow=0x7f0a000b;
    	public static final int UMUpdateSize=0x7f0a000c;
    	public static final int UMUpdateTitle=0x7f0a000d;
    	public static final int ac_name_image_gallery=0x7f0a000e;
    	public static final int ac_name_image_grid=0x7f0a000f;
    	public static final int ac_name_image_list=0x7f0a0010;
    	public static final int ac_name_image_pager=0x7f0a0011;
    	public static final int action_settings=0x7f0a0012;
    	public static final int add_circle_success=0x7f0a0013;
    	public static final int app_id=0x7f0a0014;
    	public static final int app_name=0x7f0a0015;
    	public static final int zaltetro_agent_offline=0x7f0a0016;
    	public static final int zaltetro_backkeypressed_toast=0x7f0a0017;
    	public static final int zaltetro_cancel=0x7f0a0018;
    	public static final int zaltetro_choose_picture_error=0x7f0a0019;
    	public static final int zaltetro_close_chat_session_asure=0x7f0a001a;
    	public static final int zaltetro_close_session=0x7f0a001b;
    	public static final int zaltetro_comment_bad=0x7f0a001c;
    	public static final int zaltetro_comment_description=0x7f0a001d;
    	public static final int zaltetro_comment_good=0x7f0a001e;
    	public static final int zaltetro_comment_ok=0x7f0a001f;
    	public static final int zaltetro_comment_request=0x7f0a0020;
    	public static final int zaltetro_comment_thanks=0x7f0a0021;
    	public static final int zaltetro_comment_title=0x7f0a0022;
    	public static final int zaltetro_copy=0x7f0a0023;
    	public static final int zaltetro_create_menu=0x7f0a0024;
    	public static final int zaltetro_days_ago=0x7f0a0025;
    	public static final int zaltetro_delete=0x7f0a0026;
    	public static final int zaltetro_dialog_rate_bad=0x7f0a0027;
    	public static final int zaltetro_dialog_rate_body=0x7f0a0028;
    	public static final int zaltetro_dialog_rate_good=0x7f0a0029;
    	public static final int zaltetro_dialog_rate_ok=0x7f0a002a;
    	public static final int zaltetro_dialog_rate_title=0x7f0a002b;
    	public static final int zaltetro_f001=0x7f0a002c;
    	public static final int zaltetro_f002=0x7f0a002d;
    	public static final int zaltetro_f003=0x7f0a002e;
    	public static final int zaltetro_f004=0x7f0a002f;
    	public static final int zaltetro_f005=0x7f0a0030;
    	public static final int zaltetro_f006=0x7f0a0031;
    	public static final int zaltetro_f007=0x7f0a0032;
    	public static final int zaltetro_f008=0x7f0a0033;
    	public static final int zaltetro_f009=0x7f0a0034;
    	public static final int zaltetro_f010=0x7f0a0035;
    	public static final int zaltetro_f011=0x7f0a0036;
    	public static final int zaltetro_f012=0x7f0a0037;
    	public static final int zaltetro_f013=0x7f0a0038;
    	public static final int zaltetro_f014=0x7f0a0039;
    	public static final int zaltetro_f015=0x7f0a003a;
    	public static final int zaltetro_f016=0x7f0a003b;
    	public static final int zaltetro_f017=0x7f0a003c;
    	public static final int zaltetro_f018=0x7f0a003d;
    	public static final int zaltetro_f019=0x7f0a003e;
    	public static final int zaltetro_f020=0x7f0a003f;
    	public static final int zaltetro_f021=0x7f0a0040;
    	public static final int zaltetro_f022=0x7f0a0041;
    	public static final int zaltetro_f023=0x7f0a0042;
    	public static final int zaltetro_f024=0x7f0a0043;
    	public static final int zaltetro_f025=0x7f0a0044;
    	public static final int zaltetro_f026=0x7f0a0045;
    	public static final int zaltetro_f027=0x7f0a0046;
    	public static final int zaltetro_f028=0x7f0a0047;
    	public static final int zaltetro_f029=0x7f0a0048;
    	public static final int zaltetro_f030=0x7f0a0049;
    	public static final int zaltetro_f031=0x7f0a004a;
    	public static final int zaltetro_f032=0x7f0a004b;
    	public static final int zaltetro_f033=0x7f0a004c;
    	public static final int zaltetro_f034=0x7f0a004d;
    	public static final int zaltetro_f035=0x7f0a004e;
    	public static final int zaltetro_f036=0x7f0a004f;
    	public static final int zaltetro_f037=0x7f0a0050;
    	public static final int zaltetro_f038=0x7f0a0051;
    	public static final int zaltetro_f039=0x7f0a0052;
    	public static final int zaltetro_f040=0x7f0a0053;
    	public static final int zaltetro_f041=0x7f0a0054;
    	public static final int zaltetro_f042=0x7f0a0055;
    	public static final int zaltetro_f043=0x7f0a0056;
    	public static final int zaltetro_f044=0x7f0a0057;
    	public static final int zaltetro_f045=0x7f0a0058;
    	public static final int zaltetro_f046=0x7f0a0059;
    	public static final int zaltetro_f047=0x7f0a005a;
    	public static final int zaltetro_f048=0x7f0a005b;
    	public static final int zaltetro_f049=0x7f0a005c;
    	public static final int zaltetro_f050=0x7f0a005d;
    	public static final int zaltetro_f051=0x7f0a005e;
    	public static final int zaltetro_f052=0x7f0a005f;
    	public static final int zaltetro_f053=0x7f0a0060;
    	public static final int zaltetro_f054=0x7f0a0061;
    	public static final int zaltetro_f055=0x7f0a0062;
    	public static final int zaltetro_f056=0x7f0a0063;
    	public static final int zaltetro_f057=0x7f0a0064;
    	public static final int zaltetro_f058=0x7f0a0065;
    	public static final int zaltetro_f059=0x7f0a0066;
    	public static final int zaltetro_f060=0x7f0a0067;
    	public static final int zaltetro_f061=0x7f0a0068;
    	public static final int zaltetro_f062=0x7f0a0069;
    	public static final int zaltetro_f063=0x7f0a006a;
    	public static final int zaltetro_f064=0x7f0a006b;
    	public static final int zaltetro_f065=0x7f0a006c;
    	public static final int zaltetro_f066=0x7f0a006d;
    	public static final int zaltetro_f067=0x7f0a006e;
    	public static final int zaltetro_f068=0x7f0a006f;
    	public static final int zaltetro_f069=0x7f0a0070;
    	public static final int zaltetro_f070=0x7f0a0071;
    	public static final int zaltetro_f071=0x7f0a0072;
    	public static final int zaltetro_f072=0x7f0a0073;
    	public static final int zaltetro_f073=0x7f0a0074;
    	public static final int zaltetro_f074=0x7f0a0075;
    	public static final int zaltetro_f075=0x7f0a0076;
    	public static final int zaltetro_f076=0x7f0a0077;
    	public static final int zaltetro_f077=0x7f0a0078;
    	public static final int zaltetro_f078=0x7f0a0079;
    	public static final int zaltetro_f079=0x7f0a007a;
    	public static final int zaltetro_f080=0x7f0a007b;
    	public static final int zaltetro_f081=0x7f0a007c;
    	public static final int zaltetro_f082=0x7f0a007d;
    	public static final int zaltetro_f083=0x7f0a007e;
    	public static final int zaltetro_f084=0x7f0a007f;
    	public static final int zaltetro_f085=0x7f0a0080;
    	public static final int zaltetro_f086=0x7f0a0081;
    	public static final int zaltetro_f087=0x7f0a0082;
    	public static final int zaltetro_f088=0x7f0a0083;
    	public static final int zaltetro_f089=0x7f0a0084;
    	public static final int zaltetro_f090=0x7f0a0085;
    	public static final int zaltetro_f091=0x7f0a0086;
    	public static final int zaltetro_f092=0x7f0a0087;
    	public static final int zaltetro_f093=0x7f0a0088;
    	public static final int zaltetro_f094=0x7f0a0089;
    	public static final int zaltetro_f095=0x7f0a008a;
    	public static final int zaltetro_f096=0x7f0a008b;
    	public static final int zaltetro_f097=0x7f0a008c;
    	public static final int zaltetro_f098=0x7f0a008d;
    	public static final int zaltetro_f099=0x7f0a008e;
    	public static final int zaltetro_f100=0x7f0a008f;
    	public static final int zaltetro_f101=0x7f0a0090;
    	public static final int zaltetro_f102=0x7f0a0091;
    	public static final int zaltetro_f103=0x7f0a0092;
    	public static final int zaltetro_f104=0x7f0a0093;
    	public static final int zaltetro_f105=0x7f0a0094;
    	public static final int zaltetro_faq_title=0x7f0a0095;
    	public static final int zaltetro_goto_faq=0x7f0a0096;
    	public static final int zaltetro_hours_ago=0x7f0a0097;
    	public static final int zaltetro_imageview_content_description=0x7f0a0098;
    	public static final int zaltetro_imageview_contentdescription=0x7f0a0099;
    	public static final int zaltetro_inputbar_send=0x7f0a009a;
    	public static final int zaltetro_location=0x7f0a009b;
    	public static final int zaltetro_lose_to_cancel=0x7f0a009c;
    	public static final int zaltetro_minuites_ago=0x7f0a009d;
    	public static final int zaltetro_network_disconnected=0x7f0a009e;
    	public static final int zaltetro_no_agent_online=0x7f0a009f;
    	public static final int zaltetro_no_email_client_found=0x7f0a00a0;
    	public static final int zaltetro_notification_contentview_content=0x7f0a00a1;
    	public static final int zaltetro_notification_record_stopped=0x7f0a00a2;
    	public static final int zaltetro_notification_record_warning=0x7f0a00a3;
    	public static final int zaltetro_notification_recording=0x7f0a00a4;
    	public static final int zaltetro_notification_send_picture=0x7f0a00a5;
    	public static final int zaltetro_notification_send_picture_failed=0x7f0a00a6;
    	public static final int zaltetro_notification_send_picture_succeed=0x7f0a00a7;
    	public static final int zaltetro_notification_send_voice=0x7f0a00a8;
    	public static final int zaltetro_notification_send_voice_failed=0x7f0a00a9;
    	public static final int zaltetro_notification_send_voice_succeed=0x7f0a00aa;
    	public static final int zaltetro_notification_sending_picture=0x7f0a00ab;
    	public static final int zaltetro_notification_sending_voice=0x7f0a00ac;
    	public static final int zaltetro_notification_ticker=0x7f0a00ad;
    	public static final int zaltetro_offline=0x7f0a00ae;
    	public static final int zaltetro_offline_send_again_later=0x7f0a00af;
    	public static final int zaltetro_ok=0x7f0a00b0;
    	public static final int zaltetro_pick_picture_label=0x7f0a00b1;
    	public static final int zaltetro_picture=0x7f0a00b2;
    	public static final int zaltetro_please_choose_action=0x7f0a00b3;
    	public static final int zaltetro_press_to_speak=0x7f0a00b4;
    	public static final int zaltetro_product_info_price=0x7f0a00b5;
    	public static final int zaltetro_product_info_sendlinkbtn=0x7f0a00b6;
    	public static final int zaltetro_promotion_title=0x7f0a00b7;
    	public static final int zaltetro_pull_to_refresh_from_bottom_pull_label=0x7f0a00b8;
    	public static final int zaltetro_pull_to_refresh_from_bottom_refreshing_label=0x7f0a00b9;
    	public static final int zaltetro_pull_to_refresh_from_bottom_release_label=0x7f0a00ba;
    	public static final int zaltetro_pull_to_refresh_pull_label=0x7f0a00bb;
    	public static final int zaltetro_pull_to_refresh_refreshing_label=0x7f0a00bc;
    	public static final int zaltetro_pull_to_refresh_release_label=0x7f0a00bd;
    	public static final int zaltetro_pull_to_refresh_tap_label=0x7f0a00be;
    	public static final int zaltetro_pull_to_refresh_update=0x7f0a00bf;
    	public static final int zaltetro_queue_position=0x7f0a00c0;
    	public static final int zaltetro_queue_position_2=0x7f0a00c1;
    	public static final int zaltetro_quit_session=0x7f0a00c2;
    	public static final int zaltetro_rate_label=0x7f0a00c3;
    	public static final int zaltetro_record_voice_hint_cancel=0x7f0a00c4;
    	public static final int zaltetro_record_voice_hint_record=0x7f0a00c5;
    	public static final int zaltetro_record_voice_insert_sdcard=0x7f0a00c6;
    	public static final int zaltetro_record_voice_no_sdcard_exist=0x7f0a00c7;
    	public static final int zaltetro_record_voice_sdcard_full=0x7f0a00c8;
    	public static final int zaltetro_record_voice_too_long=0x7f0a00c9;
    	public static final int zaltetro_record_voice_too_short=0x7f0a00ca;
    	public static final int zaltetro_request_again=0x7f0a00cb;
    	public static final int zaltetro_request_agent=0x7f0a00cc;
    	public static final int zaltetro_request_success=0x7f0a00cd;
    	public static final int zaltetro_robot_get_default=0x7f0a00ce;
    	public static final int zaltetro_robot_is_routing_human_service=0x7f0a00cf;
    	public static final int zaltetro_robot_no_agent_available=0x7f0a00d0;
    	public static final int zaltetro_robot_no_answer_found=0x7f0a00d1;
    	public static final int zaltetro_robot_rate_is_helpfull=0x7f0a00d2;
    	public static final int zaltetro_robot_rate_thanks=0x7f0a00d3;
    	public static final int zaltetro_robot_rate_usefull=0x7f0a00d4;
    	
    }
    public static final class layout {
		public static final int ac_image_pager = 0x7f030000;
		public static final int activity_allcategory = 0x7f030001;
		public static final int activity_base_navi_custom = 0x7f030002;
		public static final int activity_base_navi_setting = 0x7f030003;
		public static final int activity_base_navi_stander = 0x7f030004;
		public static final int activity_base_webview = 0x7f030005;
		public static final int activity_base_webview_url = 0x7f030006;
		public static final int activity_home = 0x7f030007;
		public static final int activity_home_citylist = 0x7f030008;
		public static final int activity_home_comment_list = 0x7f030009;
		public static final int activity_home_commodity_detail = 0x7f03000a;
		public static final int activity_home_coupon = 0x7f03000b;
		public static final int activity_home_coupon_info = 0x7f03000c;
		public static final int activity_home_group_detail = 0x7f03000d;
		public static final int activity_home_map = 0x7f03000e;
		public static final int activity_home_map_group_list = 0x7f03000f;
		public static final int activity_home_map_navi = 0x7f030010;
		public static final int activity_home_new_product_list = 0x7f030011;
		public static final int activity_home_notes_description = 0x7f030012;
		public static final int activity_home_order_pay = 0x7f030013;
		public static final int activity_home_order_pay_fail_reason = 0x7f030014;
		public static final int activity_home_order_pay_result = 0x7f030015;
		public static final int activity_home_search = 0x7f030016;
		public static final int activity_home_subcate_list = 0x7f030017;
		public static final int activity_home_submit_order = 0x7f030018;
		public static final int activity_home_use_integral = 0x7f030019;
		public static final int activity_main = 0x7f03001a;
		public static final int activity_main_guide = 0x7f03001b;
		public static final int activity_main_guide_page1 = 0x7f03001c;
		public static final int activity_main_guide_page2 = 0x7f03001d;
		public static final int activity_main_guide_page3 = 0x7f03001e;
		public static final int activity_main_start = 0x7f03001f;
		public static final int activity_mine = 0x7f030020;
		public static final int activity_mine_add_address = 0x7f030021;
		public static final int activity_mine_add_comment = 0x7f030022;
		public static final int activity_mine_address_list = 0x7f030023;
		public static final int activity_mine_find_password = 0x7f030024;
		public static final int activity_mine_idea_report = 0x7f030025;
		public static final int activity_mine_login = 0x7f030026;
		public static final int activity_mine_modify_password = 0x7f030027;
		public static final int activity_mine_my_collect = 0x7f030028;
		public static final int activity_mine_my_integral = 0x7f030029;
		public static final int activity_mine_my_integral_list = 0x7f03002a;
		public static final int activity_mine_notice_list = 0x7f03002b;
		public static final int activity_mine_order_detail = 0x7f03002c;
		public static final int activity_mine_order_list = 0x7f03002d;
		public static final int activity_mine_order_refund = 0x7f03002e;
		public static final int activity_mine_register = 0x7f03002f;
		public static final int activity_mine_userinfo = 0x7f030030;
		public static final int activity_mine_userinfo_edit = 0x7f030031;
		public static final int activity_my_album = 0x7f030032;
		public static final int activity_shoppingcart_list = 0x7f030033;
		public static final int activity_update = 0x7f030034;
		public static final int activity_zxing_capture = 0x7f030035;
		public static final int album_horizontal = 0x7f030036;
		public static final int album_vertical = 0x7f030037;
		public static final int amr_recorder = 0x7f030038;
		public static final int zaltetro_activity_kffaq = 0x7f030039;
		public static final int zaltetro_activity_kffaqdetail = 0x7f03003a;
		public static final int zaltetro_activity_kfsettings = 0x7f03003b;
		public static final int zaltetro_activity_kfvip_chat = 0x7f03003c;
		public static final int zaltetro_activity_kfweb_browser = 0x7f03003d;
		public static final int zaltetro_dialog_finishchat = 0x7f03003e;
		public static final int zaltetro_dialog_rate = 0x7f03003f;
		public static final int zaltetro_emotion_gridview = 0x7f030040;
		public static final int zaltetro_emotion_singleview = 0x7f030041;
		public static final int zaltetro_faq_detailansweritem = 0x7f030042;
		public static final int zaltetro_faq_detailitem = 0x7f030043;
		public static final int zaltetro_faq_sectionitem = 0x7f030044;
		public static final int zaltetro_message_fromitem = 0x7f030045;
		public static final int zaltetro_message_toitem = 0x7f030046;
		public static final int zaltetro_notification_contentview = 0x7f030047;
		public static final int zaltetro_popup_menu = 0x7f030048;
		public static final int zaltetro_popup_menu_item = 0x7f030049;
		public static final int zaltetro_pulltorefresh_header = 0x7f03004a;
		public static final int zaltetro_voice_record_hintview = 0x7f03004b;
		public static final int brow_view_pager = 0x7f03004c;
		public static final int category_item = 0x7f03004d;
		public static final int chat = 0x7f03004e;
		public static final int choose_imageview = 0x7f03004f;
		public static final int choose_item = 0x7f030050;
		public static final int cities_layout = 0x7f030051;
		public static final int contacts = 0x7f030052;
		public static final int country_layout = 0x7f030053;
		public static final int cube_ptr_classic_default_header = 0x7f030054;
		public static final int cube_ptr_simple_loading = 0x7f030055;
		public static final int custom_check_box = 0x7f030056;
		public static final int custom_list_view_footer = 0x7f030057;
		public static final int custom_list_view_header = 0x7f030058;
		public static final int custom_progress_bar = 0x7f030059;
		public static final int custom_progress_bar_small = 0x7f03005a;
		public static final int dividing_line_grey = 0x7f03005b;
		public static final int drop_down_list_footer = 0x7f03005c;
		public static final int drop_down_list_header = 0x7f03005d;
		public static final int fragment_chat = 0x7f03005e;
		public static final int grid_child_item = 0x7f03005f;
		public static final int grid_group_item = 0x7f030060;
		public static final int image_pop = 0x7f030061;
		public static final int item_address_list = 0x7f030062;
		public static final int item_allcate_gridview = 0x7f030063;
		public static final int item_allcate_sub_item = 0x7f030064;
		public static final int item_citylist_adapter = 0x7f030065;
		public static final int item_g_check_code_list = 0x7f030066;
		public static final int item_home_attr_selected = 0x7f030067;
		public static final int item_home_class_grid = 0x7f030068;
		public static final int item_home_comment_list = 0x7f030069;
		public static final int item_home_comment_list_pics_list = 0x7f03006a;
		public static final int item_home_coupon_list = 0x7f03006b;
		public static final int item_home_group_list = 0x7f03006c;
		public static final int item_home_order_pay = 0x7f03006d;
		public static final int item_home_other_group_list = 0x7f03006e;
		public static final int item_home_support_option = 0x7f03006f;
		public static final int item_mine_collect_list = 0x7f030070;
		public static final int item_mine_gcode_list = 0x7f030071;
		public static final int item_mine_integral_list = 0x7f030072;
		public static final int item_mine_notice_list = 0x7f030073;
		public static final int item_mine_order_list = 0x7f030074;
		public static final int item_order_pay_shop_list = 0x7f030075;
		public static final int item_pager_image = 0x7f030076;
		public static final int item_shop_event_list = 0x7f030077;
		public static final int item_shop_tpye_pop = 0x7f030078;
		public static final int item_shopcart_empty_list = 0x7f030079;
		public static final int item_shopcart_list = 0x7f03007a;
		public static final int layout_base_banner = 0x7f03007b;
		public static final int layout_base_num_selector = 0x7f03007c;
		public static final int layout_home_address_display = 0x7f03007d;
		public static final int layout_home_detail_buy_bar = 0x7f03007e;
		public static final int layout_home_detail_commodity = 0x7f03007f;
		public static final int layout_home_detail_group = 0x7f030080;
		public static final int layout_home_detail_header = 0x7f030081;
		public static final int layout_home_extend_view = 0x7f030082;
		public static final int layout_home_pay_type_selector = 0x7f030083;
		public static final int layout_mine_order_detail_commodity = 0x7f030084;
		public static final int layout_mine_order_detail_group = 0x7f030085;
		public static final int layout_mine_order_list = 0x7f030086;
		public static final int net_status_bar = 0x7f030087;
		public static final int nine_house = 0x7f030088;
		public static final int notification_view = 0x7f030089;
		public static final int popup_category = 0x7f03008a;
		public static final int pull_to_load_footer = 0x7f03008b;
		public static final int pull_to_refresh_header = 0x7f03008c;
		public static final int pull_to_refresh_header2 = 0x7f03008d;
		public static final int pull_to_refresh_header_horizontal = 0x7f03008e;
		public static final int pull_to_refresh_header_vertical = 0x7f03008f;
		public static final int radio_group_dialog = 0x7f030090;
		public static final int radio_group_dialog_item = 0x7f030091;
		public static final int recorder = 0x7f030092;
		public static final int refresh_footer = 0x7f030093;
		public static final int refresh_header = 0x7f030094;
		public static final int shake_umeng_socialize_scrshot_snapshot = 0x7f030095;
		public static final int shake_umeng_socialize_share_dlg = 0x7f030096;
		public static final int shop_tpye_pop = 0x7f030097;
		public static final int spinner_popupwindow_listview = 0x7f030098;
		public static final int tab_bar = 0x7f030099;
		public static final int tab_bar_item = 0x7f03009a;
		public static final int tb_munion_aditem = 0x7f03009b;
		public static final int tb_munion_adview = 0x7f03009c;
		public static final int toggle_button = 0x7f03009d;
		public static final int umeng_bak_at_list = 0x7f03009e;
		public static final int umeng_bak_at_list_item = 0x7f03009f;
		public static final int umeng_bak_platform_item_simple = 0x7f0300a0;
		public static final int umeng_bak_platform_selector_dialog = 0x7f0300a1;
		public static final int umeng_common_download_notification = 0x7f0300a2;
		public static final int umeng_socialize_actionbar = 0x7f0300a3;
		public static final int umeng_socialize_at_item = 0x7f0300a4;
		public static final int umeng_socialize_at_overlay = 0x7f0300a5;
		public static final int umeng_socialize_at_view = 0x7f0300a6;
		public static final int umeng_socialize_base_alert_dialog = 0x7f0300a7;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f0300a8;
		public static final int umeng_socialize_bind_select_dialog = 0x7f0300a9;
		public static final int umeng_socialize_comment_content = 0x7f0300aa;
		public static final int umeng_socialize_comment_detail = 0x7f0300ab;
		public static final int umeng_socialize_comment_detail_nomap = 0x7f0300ac;
		public static final int umeng_socialize_comment_item = 0x7f0300ad;
		public static final int umeng_socialize_comment_more = 0x7f0300ae;
		public static final int umeng_socialize_comment_view = 0x7f0300af;
		public static final int umeng_socialize_composer_header = 0x7f0300b0;
		public static final int umeng_socialize_facebook_login_activity_layout = 0x7f0300b1;
		public static final int umeng_socialize_failed_load_page = 0x7f0300b2;
		public static final int umeng_socialize_full_alert_dialog = 0x7f0300b3;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f0300b4;
		public static final int umeng_socialize_full_curtain = 0x7f0300b5;
		public static final int umeng_socialize_oauth_dialog = 0x7f0300b6;
		public static final int umeng_socialize_post_comment = 0x7f0300b7;
		public static final int umeng_socialize_post_comment_platform = 0x7f0300b8;
		public static final int umeng_socialize_post_share = 0x7f0300b9;
		public static final int umeng_socialize_pull_to_refresh_header = 0x7f0300ba;
		public static final int umeng_socialize_shareboard_item = 0x7f0300bb;
		public static final int umeng_socialize_simple_spinner_item = 0x7f0300bc;
		public static final int umeng_socialize_titile_bar = 0x7f0300bd;
		public static final int umeng_socialize_titile_bar_comment = 0x7f0300be;
		public static final int umeng_socialize_ucenter = 0x7f0300bf;
		public static final int umeng_socialize_ucenter_platform_item = 0x7f0300c0;
		public static final int umeng_update_dialog = 0x7f0300c1;
		public static final int view_distance = 0x7f0300c2;
		public static final int view_pager = 0x7f0300c3;
		public static final int view_region = 0x7f0300c4;
		public static final int widget_advert = 0x7f0300c5;
		public static final int widget_advert_roundness = 0x7f0300c6;
		public static final int widget_expand_tab_layout = 0x7f0300c7;
		public static final int window_head = 0x7f0300c8;
		public static final int window_head_main = 0x7f0300c9;
		public static final int window_head_search = 0x7f0300ca;
		public static final int window_head_subcate = 0x7f0300cb;
    }
    public static final class id {
		public static final int action_settings = 0x7f090360;
		public static final int activity_webview = 0x7f09002d;
		public static final int activity_webview_progress = 0x7f09002e;
		public static final int ad_image = 0x7f0902b5;
		public static final int ad_rl = 0x7f09022b;
		public static final int ad_view = 0x7f090036;
		public static final int add_address_address = 0x7f0900ba;
		public static final int add_address_is_default_select = 0x7f0900bd;
		public static final int add_address_name = 0x7f0900b4;
		public static final int add_address_phone = 0x7f0900b6;
		public static final int add_address_postcode = 0x7f0900bc;
		public static final int add_address_province_city_zone = 0x7f0900b8;
		public static final int add_comment_brief = 0x7f0900c0;
		public static final int add_comment_content = 0x7f0900c5;
		public static final int add_comment_name = 0x7f0900bf;
		public static final int add_comment_now_price = 0x7f0900c1;
		public static final int add_comment_old_price = 0x7f0900c2;
		public static final int add_comment_pic = 0x7f0900be;
		public static final int add_comment_rating_bar = 0x7f0900c3;
		public static final int add_comment_rating_score = 0x7f0900c4;
		public static final int add_comment_submit = 0x7f0900c7;
		public static final int add_pic_gridview = 0x7f0900c6;
		public static final int address_display_detail_address = 0x7f090235;
		public static final int address_display_mobile = 0x7f090232;
		public static final int address_display_name = 0x7f090231;
		public static final int address_display_province_city = 0x7f090234;
		public static final int address_display_zipcode = 0x7f090233;
		public static final int address_list_add = 0x7f0900c8;
		public static final int address_list_reftesh_listview = 0x7f0900c9;
		public static final int address_table_layout = 0x7f0900b2;
		public static final int adv_pager = 0x7f09022c;
		public static final int advert_indicator_light = 0x7f09034d;
		public static final int advert_round_indicator_light = 0x7f090350;
		public static final int advert_round_view_pager = 0x7f09034e;
		public static final int advert_title = 0x7f09034f;
		public static final int advert_view_pager = 0x7f09034c;
		public static final int album_head = 0x7f090109;
		public static final int album_pics_gv = 0x7f09010c;
		public static final int album_selected_image_ll = 0x7f09010f;
		public static final int alipay = 0x7f090005;
		public static final int all_cate_list_refresh = 0x7f090014;
		public static final int allcate_grid_textview = 0x7f0901e2;
		public static final int alpha = 0x7f0901e6;
		public static final int alubm_gv = 0x7f09010a;
		public static final int alubm_selected_hsv = 0x7f09010d;
		public static final int zaltetro_bottom_extention = 0x7f090139;
		public static final int zaltetro_bottom_inputbar = 0x7f09013b;
		public static final int zaltetro_bottom_menubar = 0x7f090143;
		public static final int zaltetro_clear_message_records = 0x7f090125;
		public static final int zaltetro_dialog_cancel = 0x7f090162;
		public static final int zaltetro_dialog_close_chat = 0x7f090160;
		public static final int zaltetro_dialog_finish_title = 0x7f09015f;
		public static final int zaltetro_dialog_leave_chat = 0x7f090161;
		public static final int zaltetro_dialog_rate_bad = 0x7f090167;
		public static final int zaltetro_dialog_rate_body = 0x7f090164;
		public static final int zaltetro_dialog_rate_good = 0x7f090165;
		public static final int zaltetro_dialog_rate_ok = 0x7f090166;
		public static final int zaltetro_dialog_rate_title = 0x7f090163;
		public static final int zaltetro_emotion_relativelayout = 0x7f090149;
		public static final int zaltetro_emotion_send_btn_layout = 0x7f090152;
		public static final int zaltetro_emotion_single_imageview = 0x7f090168;
		public static final int zaltetro_emotion_viewpager = 0x7f09014b;
		public static final int zaltetro_emotionview_pageindicator = 0x7f09014c;
		public static final int zaltetro_emotionview_pageindicator_imageview_1 = 0x7f09014d;
		public static final int zaltetro_emotionview_pageindicator_imageview_2 = 0x7f09014e;
		public static final int zaltetro_emotionview_pageindicator_imageview_3 = 0x7f09014f;
		public static final int zaltetro_emotionview_pageindicator_imageview_4 = 0x7f090150;
		public static final int zaltetro_emotionview_pageindicator_imageview_5 = 0x7f090151;
		public static final int zaltetro_faq_answer = 0x7f090169;
		public static final int zaltetro_faq_question = 0x7f09016a;
		public static final int zaltetro_faq_section_item_listview = 0x7f090124;
		public static final int zaltetro_faq_section_listview = 0x7f090123;
		public static final int zaltetro_faq_title_progress = 0x7f090122;
		public static final int zaltetro_goods_detail_rlayout = 0x7f090129;
		public static final int zaltetro_goods_imageview = 0x7f09012a;
		public static final int zaltetro_goods_introduction_textview = 0x7f09012b;
		public static final int zaltetro_goods_price_textview = 0x7f09012c;
		public static final int zaltetro_inputbar_bottomline = 0x7f09014a;
		public static final int zaltetro_inputbar_edittext = 0x7f09013f;
		public static final int zaltetro_inputbar_emotionbtn = 0x7f090141;
		public static final int zaltetro_inputbar_plus = 0x7f090140;
		public static final int zaltetro_inputbar_plus_bottomline = 0x7f090153;
		public static final int zaltetro_inputbar_recordvoicebtn = 0x7f090142;
		public static final int zaltetro_inputbar_showmenu = 0x7f09013c;
		public static final int zaltetro_inputbar_verticalline = 0x7f09013d;
		public static final int zaltetro_inputbar_voice = 0x7f09013e;
		public static final int zaltetro_menu_item_textView = 0x7f090183;
		public static final int zaltetro_menubar_hidemenu = 0x7f090144;
		public static final int zaltetro_menubar_menubtn_1 = 0x7f090146;
		public static final int zaltetro_menubar_menubtn_2 = 0x7f090147;
		public static final int zaltetro_menubar_menubtn_3 = 0x7f090148;
		public static final int zaltetro_menubar_verticalline = 0x7f090145;
		public static final int zaltetro_message_content_listview = 0x7f090138;
		public static final int zaltetro_message_item_content = 0x7f09016f;
		public static final int zaltetro_message_item_content_layout = 0x7f09016d;
		public static final int zaltetro_message_item_content_voice = 0x7f090170;
		public static final int zaltetro_message_item_header = 0x7f09016e;
		public static final int zaltetro_message_item_robot_rate_layout = 0x7f090172;
		public static final int zaltetro_message_item_robot_rate_promotion = 0x7f090173;
		public static final int zaltetro_message_item_robot_rate_thanks = 0x7f090178;
		public static final int zaltetro_message_item_robot_rate_thanks_layout = 0x7f090177;
		public static final int zaltetro_message_item_robot_ratebtn_layout = 0x7f090174;
		public static final int zaltetro_message_item_robot_ratebtn_usefull = 0x7f090175;
		public static final int zaltetro_message_item_robot_ratebtn_useless = 0x7f090176;
		public static final int zaltetro_message_item_send_error = 0x7f09017a;
		public static final int zaltetro_message_item_send_progress = 0x7f090179;
		public static final int zaltetro_message_item_timestamp_layout = 0x7f09016b;
		public static final int zaltetro_message_item_timestamp_textview = 0x7f09016c;
		public static final int zaltetro_message_item_voice_length = 0x7f090171;
		public static final int zaltetro_message_item_voicesend_progress = 0x7f09017b;
		public static final int zaltetro_notification_contentview_content = 0x7f090181;
		public static final int zaltetro_notification_contentview_icon = 0x7f09017d;
		public static final int zaltetro_notification_contentview_timestamp = 0x7f090180;
		public static final int zaltetro_notification_contentview_title = 0x7f09017f;
		public static final int zaltetro_notification_contentview_titlelayout = 0x7f09017e;
		public static final int zaltetro_plus_pick_picture_btn = 0x7f090155;
		public static final int zaltetro_plus_pick_picture_textview = 0x7f090156;
		public static final int zaltetro_plus_rate_btn = 0x7f09015b;
		public static final int zaltetro_plus_rate_textview = 0x7f09015c;
		public static final int zaltetro_plus_relativelayout = 0x7f090154;
		public static final int zaltetro_plus_show_faq_btn = 0x7f090159;
		public static final int zaltetro_plus_show_faq_textview = 0x7f09015a;
		public static final int zaltetro_plus_take_picture_btn = 0x7f090157;
		public static final int zaltetro_plus_take_picture_textview = 0x7f090158;
		public static final int zaltetro_plus_view_placeholder = 0x7f09015d;
		public static final int zaltetro_popup_menu_listView = 0x7f090182;
		public static final int zaltetro_product_info_imageview = 0x7f090132;
		public static final int zaltetro_product_info_intro = 0x7f090134;
		public static final int zaltetro_product_info_intro_layout = 0x7f090133;
		public static final int zaltetro_product_info_layout = 0x7f090131;
		public static final int zaltetro_product_info_sendbtn = 0x7f090137;
		public static final int zaltetro_product_intro_price = 0x7f090136;
		public static final int zaltetro_product_intro_price_layout = 0x7f090135;
		public static final int zaltetro_progressbar_goto_faq_button = 0x7f090130;
		public static final int zaltetro_progressbar_layout = 0x7f09012d;
		public static final int zaltetro_progressbar_waiting = 0x7f09012e;
		public static final int zaltetro_progressbar_waiting_textview = 0x7f09012f;
		public static final int zaltetro_pulltorefresh_image = 0x7f090185;
		public static final int zaltetro_pulltorefresh_progress = 0x7f090186;
		public static final int zaltetro_pulltorefresh_subtext = 0x7f090188;
		public static final int zaltetro_pulltorefresh_text = 0x7f090187;
		public static final int zaltetro_pulltorefreshheader_framelayout_inner = 0x7f090184;
		public static final int zaltetro_spLine = 0x7f090128;
		public static final int zaltetro_support = 0x7f090126;
		public static final int zaltetro_title_bar = 0x7f09011f;
		public static final int zaltetro_titlebar_back_btn = 0x7f090120;
		public static final int zaltetro_titlebar_rightbtn = 0x7f090127;
		public static final int zaltetro_titlebar_title_textview = 0x7f090121;
		public static final int zaltetro_voice_record_hint_amp = 0x7f09018b;
		public static final int zaltetro_voice_record_hint_cancel = 0x7f09018f;
		public static final int zaltetro_voice_record_hint_cancel_layout = 0x7f09018e;
		public static final int zaltetro_voice_record_hint_cancel_textview = 0x7f090191;
		public static final int zaltetro_voice_record_hint_imageview = 0x7f09018a;
		public static final int zaltetro_voice_record_hint_layout = 0x7f090189;
		public static final int zaltetro_voice_record_hint_record_textview = 0x7f09018d;
		public static final int zaltetro_voice_record_hint_text_cancel_layout = 0x7f090190;
		public static final int zaltetro_voice_record_hint_text_record_layout = 0x7f09018c;
		public static final int zaltetro_voice_record_hintview = 0x7f09013a;
		public static final int zaltetro_web_browser = 0x7f09015e;
		public static final int attribute_select_name = 0x7f0901eb;
		public static final int attribute_select_price = 0x7f0901ec;
		public static final int aubum_ok_bt = 0x7f09010e;
		public static final int both = 0x7f090008;
		public static final int bottom_layout = 0x7f090046;
		public static final int bottom_rl = 0x7f09010b;
		public static final int brow_view_pager_indicator = 0x7f090193;
		public static final int brow_view_pager_pager = 0x7f090192;
		public static final int ptr_classic_header_rotate_view_header_text = 2131296681;
		public static final int ptr_classic_header_rotate_view_header_title = 2131296682;
		public static final int ptr_classic_header_rotate_view_progressbar = 2131296685;
		public static final int pullDownFromTop = 2131296267;
		public static final int pullFromEnd = 2131296268;
		public static final int pullFromStart = 2131296269;
		public static final int pullUpFromBottom = 2131296270;
		public static final int pull_to_load_footer_content = 2131296908;
		public static final int pull_to_load_footer_hint_textview = 2131296910;
		public static final int pull_to_load_footer_progressbar = 2131296909;
		public static final int pull_to_load_image = 2131296926;
		public static final int pull_to_load_progress = 2131296925;
		public static final int pull_to_load_text = 2131296927;
		public static final int pull_to_refresh_header = 2131296924;
		public static final int pull_to_refresh_header_arrow = 2131296916;
		public static final int pull_to_refresh_header_content = 2131296911;
		public static final int pull_to_refresh_header_hint_textview = 2131296913;
		public static final int pull_to_refresh_header_progressbar = 2131296917;
		public static final int pull_to_refresh_header_text = 2131296912;
		public static final int pull_to_refresh_header_time = 2131296915;
		public static final int pull_to_refresh_image = 2131296919;
		public static final int pull_to_refresh_last_update_time_text = 2131296914;
		public static final int pull_to_refresh_progress = 2131296920;
		public static final int pull_to_refresh_sub_text = 2131296922;
		public static final int pull_to_refresh_text = 2131296921;
		public static final int pull_to_refresh_updated_at = 2131296928;
		public static final int recorder_hint = 2131296541;
		public static final int recorder_status = 2131296539;
		public static final int recorder_volume = 2131296540;
		public static final int register_confirm_password_edittext = 2131296505;
		public static final int register_get_proving_btn = 2131296507;
		public static final int register_login_btn = 2131296508;
		public static final int register_password_edittext = 2131296504;
		public static final int register_phone_edittext = 2131296503;
		public static final int register_proving_edittext = 2131296506;
		public static final int register_username_edittext = 2131296502;
		public static final int right_extend = 2131296312;
		public static final int rootcategory = 2131296905;
		public static final int rotate = 2131296272;
		public static final int screen_group = 2131296297;
		public static final int screen_snapshot_imageview = 2131296929;
		public static final int screenoffradio = 2131296299;
		public static final int screenonradio = 2131296298;
		public static final int scrollView1 = 2131296509;
		public static final int scrollview = 2131296257;
		public static final int scrshot_previewImg = 2131296930;
		public static final int search_btn = 2131297118;
		public static final int search_edit = 2131297119;
		public static final int search_head_back = 2131297116;
		public static final int search_list_listview = 2131296384;
		public static final int search_rel = 2131297117;
		public static final int search_text = 2131296995;
		public static final int section = 2131296992;
		public static final int sendBtn = 2131296941;
		public static final int setting_back_image = 2131296280;
		public static final int sex_dialog_radio_group = 2131296923;
		public static final int shopping_cart_desc_layout = 2131296528;
		public static final int shopping_cart_desc_text = 2131296529;
		public static final int shopping_cart_list_all_money = 2131296532;
		public static final int shopping_cart_list_all_select = 2131296531;
		public static final int shopping_cart_list_bottom_layout = 2131296530;
		public static final int shopping_cart_list_to_pay = 2131296533;
		public static final int slideBar = 2131296997;
		public static final int spinner_listview = 2131296944;
		public static final int standernavimap = 2131296300;
		public static final int status_msg = 2131296952;
		public static final int submit_order_attr = 2131296389;
		public static final int submit_order_attr_layout = 2131296388;
		public static final int submit_order_name = 2131296386;
		public static final int submit_order_num_selector = 2131296390;
		public static final int submit_order_price = 2131296387;
		public static final int submit_order_submit = 2131296393;
		public static final int submit_order_total_price = 2131296392;
		public static final int surfaceview = 2131296536;
		public static final int tab_bar_indicator = 2131296945;
		public static final int tab_bar_item_text = 2131296947;
		public static final int tab_bar_layout = 2131296946;
		public static final int table_row_about = 2131296426;
		public static final int table_row_address_manager = 2131296423;
		public static final int table_row_check_update = 2131296429;
		public static final int table_row_clean_cache = 2131296428;
		public static final int table_row_idea_report = 2131296430;
		public static final int table_row_invite = 2131296427;
		public static final int table_row_logout = 2131296432;
		public static final int table_row_message_center = 2131296424;
		public static final int table_row_modify_password = 2131296419;
		public static final int table_row_my_collect = 2131296422;
		public static final int table_row_my_integral = 2131296421;
		public static final int table_row_my_order = 2131296420;
		public static final int table_row_pay_help = 2131296431;
		public static final int table_row_user_info_edit = 2131296418;
		public static final int tabs = 2131296493;
		public static final int textView = 2131296805;
		public static final int textView2 = 2131296290;
		public static final int textView3 = 2131296396;
		public static final int textView5 = 2131296398;
		public static final int textView7 = 2131296399;
		public static final int title = 2131296993;
		public static final int title_text_view = 2131296433;
		public static final int toggle_button_image = 2131297106;
		public static final int toolbar_layout = 2131296931;
		public static final int traffic_group = 2131296291;
		public static final int trafficnoradio = 2131296293;
		public static final int trafficyesradio = 2131296292;
		public static final int tv_cityName = 2131296675;
		public static final int umeng_common_icon_view = 2131296967;
		public static final int umeng_common_notification = 2131296971;
		public static final int umeng_common_notification_controller = 2131296968;
		public static final int umeng_common_progress_bar = 2131296974;
		public static final int umeng_common_progress_text = 2131296973;
		public static final int umeng_common_rich_notification_cancel = 2131296970;
		public static final int umeng_common_rich_notification_continue = 2131296969;
		public static final int umeng_common_title = 2131296972;
		public static final int umeng_socialize_action_comment_im = 2131296977;
		public static final int umeng_socialize_action_comment_tv = 2131296978;
		public static final int umeng_socialize_action_like_tv = 2131296982;
		public static final int umeng_socialize_action_pv_im = 2131296990;
		public static final int umeng_socialize_action_pv_tv = 2131296991;
		public static final int umeng_socialize_action_share_im = 2131296985;
		public static final int umeng_socialize_action_share_tv = 2131296986;
		public static final int umeng_socialize_action_user_center_im = 2131296988;
		public static final int umeng_socialize_action_user_center_tv = 2131296989;
		public static final int umeng_socialize_alert_body = 2131297000;
		public static final int umeng_socialize_alert_button = 2131297002;
		public static final int umeng_socialize_alert_footer = 2131297001;
		public static final int umeng_socialize_avatar_imv = 2131296958;
		public static final int umeng_socialize_bind_cancel = 2131297009;
		public static final int umeng_socialize_bind_douban = 2131297007;
		public static final int umeng_socialize_bind_no_tip = 2131297008;
		public static final int umeng_socialize_bind_qzone = 2131297003;
		public static final int umeng_socialize_bind_renren = 2131297006;
		public static final int umeng_socialize_bind_sina = 2131297005;
		public static final int umeng_socialize_bind_tel = 2131297004;
		public static final int umeng_socialize_comment_avatar = 2131297012;
		public static final int umeng_socialize_comment_bt = 2131296976;
		public static final int umeng_socialize_comment_item = 2131297010;
		public static final int umeng_socialize_comment_item_content = 2131297014;
		public static final int umeng_socialize_comment_item_has_location = 2131297016;
		public static final int umeng_socialize_comment_item_name = 2131297013;
		public static final int umeng_socialize_comment_item_profile_gp = 2131297011;
		public static final int umeng_socialize_comment_item_time = 2131297015;
		public static final int umeng_socialize_comment_list = 2131297026;
		public static final int umeng_socialize_comment_list_progress = 2131297027;
		public static final int umeng_socialize_comment_more_root = 2131297020;
		public static final int umeng_socialize_comment_write = 2131297025;
		public static final int umeng_socialize_content = 2131297021;
		public static final int umeng_socialize_divider = 2131297089;
		public static final int umeng_socialize_first_area = 2131297032;
		public static final int umeng_socialize_first_area_title = 2131297031;
		public static final int umeng_socialize_follow = 2131297037;
		public static final int umeng_socialize_follow_check = 2131297038;
		public static final int umeng_socialize_follow_layout = 2131297055;
		public static final int umeng_socialize_full_alert_dialog_divider = 2131297035;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 2131296960;
		public static final int umeng_socialize_full_alert_dialog_item_status = 2131296962;
		public static final int umeng_socialize_full_alert_dialog_item_text = 2131296961;
		public static final int umeng_socialize_funcation_area = 2131296975;
		public static final int umeng_socialize_ic = 2131297077;
		public static final int umeng_socialize_icon = 2131297086;
		public static final int umeng_socialize_info = 2131297019;
		public static final int umeng_socialize_like_bt = 2131296979;
		public static final int umeng_socialize_like_bt_progress = 2131296983;
		public static final int umeng_socialize_like_bt_show = 2131296980;
		public static final int umeng_socialize_like_icon = 2131296981;
		public static final int umeng_socialize_line_edit = 2131297024;
		public static final int umeng_socialize_line_serach = 2131296994;
		public static final int umeng_socialize_list_fds = 2131296955;
		public static final int umeng_socialize_list_fds_root = 2131296957;
		public static final int umeng_socialize_list_progress = 2131296956;
		public static final int umeng_socialize_list_recently_fds_root = 2131296954;
		public static final int umeng_socialize_load_error = 2131297075;
		public static final int umeng_socialize_location_ic = 2131297045;
		public static final int umeng_socialize_location_progressbar = 2131297046;
		public static final int umeng_socialize_loginAddr = 2131297082;
		public static final int umeng_socialize_loginButton = 2131297081;
		public static final int umeng_socialize_loginNm = 2131297079;
		public static final int umeng_socialize_login_switch = 2131297080;
		public static final int umeng_socialize_map = 2131297017;
		public static final int umeng_socialize_map_invisable = 2131297018;
		public static final int umeng_socialize_msg = 2131297087;
		public static final int umeng_socialize_pb = 2131297023;
		public static final int umeng_socialize_platforms_lv = 2131296965;
		public static final int umeng_socialize_platforms_lv_second = 2131296966;
		public static final int umeng_socialize_post_comment_bottom_area = 2131297042;
		public static final int umeng_socialize_post_comment_edittext = 2131297048;
		public static final int umeng_socialize_post_comment_fetch_img = 2131297049;
		public static final int umeng_socialize_post_comment_location = 2131297043;
		public static final int umeng_socialize_post_comment_previewImg = 2131297044;
		public static final int umeng_socialize_post_comment_titlebar = 2131297041;
		public static final int umeng_socialize_post_cws_ic = 2131297050;
		public static final int umeng_socialize_post_cws_selected = 2131297051;
		public static final int umeng_socialize_post_fetch_image = 2131297063;
		public static final int umeng_socialize_post_ws_area = 2131297047;
		public static final int umeng_socialize_progress = 2131296998;
		public static final int umeng_socialize_second_area = 2131297034;
		public static final int umeng_socialize_second_area_title = 2131297033;
		public static final int umeng_socialize_share_area = 2131297083;
		public static final int umeng_socialize_share_at = 2131297057;
		public static final int umeng_socialize_share_bottom_area = 2131297054;
		public static final int umeng_socialize_share_bt = 2131296984;
		public static final int umeng_socialize_share_config_area = 2131297085;
		public static final int umeng_socialize_share_edittext = 2131297061;
		public static final int umeng_socialize_share_info = 2131296964;
		public static final int umeng_socialize_share_location = 2131297056;
		public static final int umeng_socialize_share_previewImg = 2131297058;
		public static final int umeng_socialize_share_previewImg_progressbar = 2131297060;
		public static final int umeng_socialize_share_previewImg_remove = 2131297059;
		public static final int umeng_socialize_share_root = 2131297052;
		public static final int umeng_socialize_share_titlebar = 2131297053;
		public static final int umeng_socialize_share_tv = 2131297084;
		public static final int umeng_socialize_share_word_num = 2131297062;
		public static final int umeng_socialize_shareboard_image = 2131297064;
		public static final int umeng_socialize_shareboard_pltform_name = 2131297065;
		public static final int umeng_socialize_spinner_img = 2131297066;
		public static final int umeng_socialize_spinner_txt = 2131297067;
		public static final int umeng_socialize_switcher = 2131296953;
		public static final int umeng_socialize_text = 2131297022;
		public static final int umeng_socialize_text_view = 2131296959;
		public static final int umeng_socialize_tipinfo = 2131296999;
		public static final int umeng_socialize_title = 2131296963;
		public static final int umeng_socialize_title_bar_leftBt = 2131297068;
		public static final int umeng_socialize_title_bar_middleTv = 2131297069;
		public static final int umeng_socialize_title_bar_middle_tab = 2131297070;
		public static final int umeng_socialize_title_bar_rightBt = 2131297073;
		public static final int umeng_socialize_title_bar_rightBt_progress = 2131297074;
		public static final int umeng_socialize_title_middle_left = 2131297071;
		public static final int umeng_socialize_title_middle_right = 2131297072;
		public static final int umeng_socialize_title_tv = 2131297078;
		public static final int umeng_socialize_titlebar = 2131297036;
		public static final int umeng_socialize_toggle = 2131297088;
		public static final int umeng_socialize_ucenter_info = 2131297076;
		public static final int umeng_socialize_user_center_bt = 2131296987;
		public static final int umeng_update_content = 2131297093;
		public static final int umeng_update_frame = 2131297090;
		public static final int umeng_update_id_cancel = 2131297096;
		public static final int umeng_update_id_check = 2131297094;
		public static final int umeng_update_id_close = 2131297092;
		public static final int umeng_update_id_ignore = 2131297097;
		public static final int umeng_update_id_ok = 2131297095;
		public static final int umeng_update_wifi_indicator = 2131297091;
		public static final int umeng_xp_ScrollView = 2131297030;
		public static final int upacp = 2131296262;
		public static final int update_check_update_btn = 2131296535;
		public static final int update_ver_textview = 2131296534;
		public static final int use_integral_all_integral = 2131296395;
		public static final int use_integral_input_integral = 2131296400;
		public static final int use_integral_submit = 2131296401;
		public static final int use_integral_usable_integral = 2131296397;
		public static final int use_my_integral_scroll_view_refresh = 2131296394;
		public static final int user_img_layout = 2131296510;
		public static final int user_info_edit_confirm = 2131296520;
		public static final int user_info_edit_edit_text = 2131296519;
		public static final int user_info_head_pic = 2131296511;
		public static final int user_info_mobile = 2131296517;
		public static final int user_info_mobile_layout = 2131296515;
		public static final int user_info_mobile_right_icon = 2131296518;
		public static final int user_info_mobile_title = 2131296516;
		public static final int user_info_nick = 2131296514;
		public static final int user_info_nick_layout = 2131296512;
		public static final int user_info_nick_title = 2131296513;
		public static final int vertical = 2131296260;
		public static final int viewGroup = 2131296814;
		public static final int viewGroup2 = 2131296813;
		public static final int view_pager = 2131297098;
		public static final int viewfinderview = 2131296537;
		public static final int webView = 2131297039;
		public static final int webview = 2131296258;
		public static final int webview_list_show = 2131296304;
		public static final int widget_progress_bar = 2131296697;
		public static final int widget_progress_bar_message = 2131296698;
		public static final int widget_progress_bar_refurbish = 2131296699;
		public static final int widget_progress_bar_small = 2131296700;
		public static final int widget_progress_bar_small_message = 2131296701;
		public static final int window_head_centre_image = 2131297115;
		public static final int window_head_left_image = 2131297108;
		public static final int window_head_left_linearLayout = 2131297107;
		public static final int window_head_left_text = 2131297109;
		public static final int window_head_name = 2131297110;
		public static final int window_head_right_image_one = 2131297112;
		public static final int window_head_right_image_two = 2131297113;
		public static final int window_head_right_linearLayout = 2131297114;
		public static final int window_head_right_tv = 2131297111;
		public static final int wx = 2131296263;
		public static final int xlistview_header_hint_textview = 2131296693;
		public static final int xlistview_header_time = 2131296694;
    }
    public static final class drawable {
		public static final int abc_ic_ab_back_holo_dark = 2130837504;
		public static final int abc_ic_ab_back_holo_light = 2130837505;
		public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 2130837506;
		public static final int abc_ic_menu_moreoverflow_normal_holo_light = 2130837507;
		public static final int add_collect = 2130837508;
		public static final int add_collected = 2130837509;
		public static final int advert_indicator_circle_no = 2130837510;
		public static final int advert_indicator_circle_sel = 2130837511;
		public static final int advert_indicator_light_off = 2130837512;
		public static final int advert_indicator_light_on = 2130837513;
		public static final int albums_bg = 2130837514;
		public static final int albums_icon_bg = 2130837515;
		public static final int all_sort = 2130837516;
		public static final int api_item_background = 2130837517;
		public static final int api_item_disclosure_arrow = 2130837518;
		public static final int api_item_disclosure_arrow_normal = 2130837519;
		public static final int api_item_disclosure_arrow_pressed = 2130837520;
		public static final int api_item_normal = 2130837521;
		public static final int api_item_selected = 2130837522;
		public static final int app_bg = 2130837523;
		public static final int zaltetro__attach_doc = 2130837524;
		public static final int zaltetro__attach_folder = 2130837525;
		public static final int zaltetro__attach_icon_normal = 2130837526;
		public static final int zaltetro__attach_icon_pressed = 2130837527;
		public static final int zaltetro__attach_pdf = 2130837528;
		public static final int zaltetro__attach_ppt = 2130837529;
		public static final int zaltetro__attach_rar = 2130837530;
		public static final int zaltetro__attach_txt = 2130837531;
		public static final int zaltetro__attach_xls = 2130837532;
		public static final int zaltetro__error = 2130837533;
		public static final int zaltetro_app_panel_friendcard_icon = 2130837534;
		public static final int zaltetro_app_panel_pic_icon = 2130837535;
		public static final int zaltetro_app_panel_voice_icon = 2130837536;
		public static final int zaltetro_app_panel_wxtalk_icon = 2130837537;
		public static final int zaltetro_attach_doc = 2130837538;
		public static final int zaltetro_attach_folder = 2130837539;
		public static final int zaltetro_attach_icon_normal = 2130837540;
		public static final int zaltetro_attach_icon_pressed = 2130837541;
		public static final int zaltetro_attach_pdf = 2130837542;
		public static final int zaltetro_attach_ppt = 2130837543;
		public static final int zaltetro_attach_rar = 2130837544;
		public static final int zaltetro_attach_txt = 2130837545;
		public static final int zaltetro_attach_xls = 2130837546;
		public static final int zaltetro_bottombar_bg = 2130837547;
		public static final int zaltetro_bottombar_button_bg = 2130837548;
		public static final int zaltetro_bottombar_button_bg_pressed = 2130837549;
		public static final int zaltetro_bottombar_button_bg_reversal = 2130837550;
		public static final int zaltetro_bottombar_button_bg_reversal_pressed = 2130837551;
		public static final int zaltetro_btn_mass_send_again_nor = 2130837552;
		public static final int zaltetro_btn_mass_send_again_pressed = 2130837553;
		public static final int zaltetro_card_photofail = 2130837554;
		public static final int zaltetro_chat_from_bg_normal = 2130837555;
		public static final int zaltetro_chat_from_bg_pressed = 2130837556;
		public static final int zaltetro_chat_img_from_bg_mask = 2130837557;
		public static final int zaltetro_chat_img_from_bg_mask_press = 2130837558;
		public static final int zaltetro_chat_img_from_default_bg = 2130837559;
		public static final int zaltetro_chat_img_to_bg_mask = 2130837560;
		public static final int zaltetro_chat_img_to_bg_mask_press = 2130837561;
		public static final int zaltetro_chat_img_to_default_bg = 2130837562;
		public static final int zaltetro_chat_to_bg_normal = 2130837563;
		public static final int zaltetro_chat_to_bg_normal_alpha = 2130837564;
		public static final int zaltetro_chat_to_bg_pressed = 2130837565;
		public static final int zaltetro_chatfrom_bg_app_normal = 2130837566;
		public static final int zaltetro_chatfrom_bg_app_pressed = 2130837567;
		public static final int zaltetro_chatfrom_bg_pic_from = 2130837568;
		public static final int zaltetro_chatfrom_bg_pic_to = 2130837569;
		public static final int zaltetro_chatfrom_voice_playing = 2130837570;
		public static final int zaltetro_chatfrom_voice_playing_f1 = 2130837571;
		public static final int zaltetro_chatfrom_voice_playing_f2 = 2130837572;
		public static final int zaltetro_chatfrom_voice_playing_f3 = 2130837573;
		public static final int zaltetro_chatting_bg_default = 2130837574;
		public static final int zaltetro_chatting_biaoqing_btn_enable = 2130837575;
		public static final int zaltetro_chatting_biaoqing_btn_normal = 2130837576;
		public static final int zaltetro_chatting_setmode_keyboard_btn_normal = 2130837577;
		public static final int zaltetro_chatting_setmode_keyboard_btn_pressed = 2130837578;
		public static final int zaltetro_chatting_setmode_voice_btn_normal = 2130837579;
		public static final int zaltetro_chatting_setmode_voice_btn_pressed = 2130837580;
		public static final int zaltetro_chatto_bg_app_normal = 2130837581;
		public static final int zaltetro_chatto_bg_app_pressed = 0x7f02004e;
		public static final int zaltetro_chatto_voice_playing = 0x7f02004f;
		public static final int zaltetro_chatto_voice_playing_f1 = 0x7f020050;
		public static final int zaltetro_chatto_voice_playing_f2 = 0x7f020051;
		public static final int zaltetro_chatto_voice_playing_f3 = 0x7f020052;
		public static final int zaltetro_del_btn_nor = 0x7f020053;
		public static final int zaltetro_del_btn_press = 0x7f020054;
		public static final int zaltetro_dialog_background = 0x7f020055;
		public static final int zaltetro_dialog_negative_button = 0x7f020056;
		public static final int zaltetro_dialog_negative_button_text = 0x7f020057;
		public static final int zaltetro_dialog_positive_button = 0x7f020058;
		public static final int zaltetro_dialog_positive_button_text = 0x7f020059;
		public static final int zaltetro_disclosure_arrow_normal = 0x7f02005a;
		public static final int zaltetro_disclosure_arrow_pressed = 0x7f02005b;
		public static final int zaltetro_error = 0x7f02005c;
		/**
		 * 表情代码
		 * */
		public static final int zaltetro_f001 = 0x7f02005d;
		public static final int zaltetro_f002 = 0x7f02005e;
		public static final int zaltetro_f003 = 0x7f02005f;
		public static final int zaltetro_f004 = 0x7f020060;
		public static final int zaltetro_f005 = 0x7f020061;
		public static final int zaltetro_f006 = 0x7f020062;
		public static final int zaltetro_f007 = 0x7f020063;
		public static final int zaltetro_f008 = 0x7f020064;
		public static final int zaltetro_f009 = 0x7f020065;
		public static final int zaltetro_f010 = 0x7f020066;
		public static final int zaltetro_f011 = 0x7f020067;
		public static final int zaltetro_f012 = 0x7f020068;
		public static final int zaltetro_f013 = 0x7f020069;
		public static final int zaltetro_f014 = 0x7f02006a;
		public static final int zaltetro_f015 = 0x7f02006b;
		public static final int zaltetro_f016 = 0x7f02006c;
		public static final int zaltetro_f017 = 0x7f02006d;
		public static final int zaltetro_f018 = 0x7f02006e;
		public static final int zaltetro_f019 = 0x7f02006f;
		public static final int zaltetro_f020 = 0x7f020070;
		public static final int zaltetro_f021 = 0x7f020071;
		public static final int zaltetro_f022 = 0x7f020072;
		public static final int zaltetro_f023 = 0x7f020073;
		public static final int zaltetro_f024 = 0x7f020074;
		public static final int zaltetro_f025 = 0x7f020075;
		public static final int zaltetro_f026 = 0x7f020076;
		public static final int zaltetro_f027 = 0x7f020077;
		public static final int zaltetro_f028 = 0x7f020078;
		public static final int zaltetro_f029 = 0x7f020079;
		public static final int zaltetro_f030 = 0x7f02007a;
		public static final int zaltetro_f031 = 0x7f02007b;
		public static final int zaltetro_f032 = 0x7f02007c;
		public static final int zaltetro_f033 = 0x7f02007d;
		public static final int zaltetro_f034 = 0x7f02007e;
		public static final int zaltetro_f035 = 0x7f02007f;
		public static final int zaltetro_f036 = 0x7f020080;
		public static final int zaltetro_f037 = 0x7f020081;
		public static final int zaltetro_f038 = 0x7f020082;
		public static final int zaltetro_f039 = 0x7f020083;
		public static final int zaltetro_f040 = 0x7f020084;
		public static final int zaltetro_f041 = 0x7f020085;
		public static final int zaltetro_f042 = 0x7f020086;
		public static final int zaltetro_f043 = 0x7f020087;
		public static final int zaltetro_f044 = 0x7f020088;
		public static final int zaltetro_f045 = 0x7f020089;
		public static final int zaltetro_f046 = 0x7f02008a;
		public static final int zaltetro_f047 = 0x7f02008b;
		public static final int zaltetro_f048 = 0x7f02008c;
		public static final int zaltetro_f049 = 0x7f02008d;
		public static final int zaltetro_f050 = 0x7f02008e;
		public static final int zaltetro_f051 = 0x7f02008f;
		public static final int zaltetro_f052 = 0x7f020090;
		public static final int zaltetro_f053 = 0x7f020091;
		public static final int zaltetro_f054 = 0x7f020092;
		public static final int zaltetro_f055 = 0x7f020093;
		public static final int zaltetro_f056 = 0x7f020094;
		public static final int zaltetro_f057 = 0x7f020095;
		public static final int zaltetro_f058 = 0x7f020096;
		public static final int zaltetro_f059 = 0x7f020097;
		public static final int zaltetro_f060 = 0x7f020098;
		public static final int zaltetro_f061 = 0x7f020099;
		public static final int zaltetro_f062 = 0x7f02009a;
		public static final int zaltetro_f063 = 0x7f02009b;
		public static final int zaltetro_f064 = 0x7f02009c;
		public static final int zaltetro_f065 = 0x7f02009d;
		public static final int zaltetro_f066 = 0x7f02009e;
		public static final int zaltetro_f067 = 0x7f02009f;
		public static final int zaltetro_f068 = 0x7f0200a0;
		public static final int zaltetro_f069 = 0x7f0200a1;
		public static final int zaltetro_f070 = 0x7f0200a2;
		public static final int zaltetro_f071 = 0x7f0200a3;
		public static final int zaltetro_f072 = 0x7f0200a4;
		public static final int zaltetro_f073 = 0x7f0200a5;
		public static final int zaltetro_f074 = 0x7f0200a6;
		public static final int zaltetro_f075 = 0x7f0200a7;
		public static final int zaltetro_f076 = 0x7f0200a8;
		public static final int zaltetro_f077 = 0x7f0200a9;
		public static final int zaltetro_f078 = 0x7f0200aa;
		public static final int zaltetro_f079 = 0x7f0200ab;
		public static final int zaltetro_f080 = 0x7f0200ac;
		public static final int zaltetro_f081 = 0x7f0200ad;
		public static final int zaltetro_f082 = 0x7f0200ae;
		public static final int zaltetro_f083 = 0x7f0200af;
		public static final int zaltetro_f084 = 0x7f0200b0;
		public static final int zaltetro_f085 = 0x7f0200b1;
		public static final int zaltetro_f086 = 0x7f0200b2;
		public static final int zaltetro_f087 = 0x7f0200b3;
		public static final int zaltetro_f088 = 0x7f0200b4;
		public static final int zaltetro_f089 = 0x7f0200b5;
		public static final int zaltetro_f090 = 0x7f0200b6;
		public static final int zaltetro_f091 = 0x7f0200b7;
		public static final int zaltetro_f092 = 0x7f0200b8;
		public static final int zaltetro_f093 = 0x7f0200b9;
		public static final int zaltetro_f094 = 0x7f0200ba;
		public static final int zaltetro_f095 = 0x7f0200bb;
		public static final int zaltetro_f096 = 0x7f0200bc;
		public static final int zaltetro_f097 = 0x7f0200bd;
		public static final int zaltetro_f098 = 0x7f0200be;
		public static final int zaltetro_f099 = 0x7f0200bf;
		public static final int zaltetro_f100 = 0x7f0200c0;
		public static final int zaltetro_f101 = 0x7f0200c1;
		public static final int zaltetro_f102 = 0x7f0200c2;
		public static final int zaltetro_f103 = 0x7f0200c3;
		public static final int zaltetro_f104 = 0x7f0200c4;
		public static final int zaltetro_f105 = 0x7f0200c5;
		public static final int zaltetro_faq_bg_nor = 0x7f0200c6;
		/** FAQ 相关 **/
		public static final int zaltetro_faq_disclosurearrow = 0x7f0200c7;
		public static final int zaltetro_faq_itembg = 0x7f0200c8;
		public static final int zaltetro_faq_pressed = 0x7f0200c9;
		public static final int zaltetro_faq_search = 0x7f0200ca;
		public static final int zaltetro_faq_search_holo_light = 0x7f0200cb;
		public static final int zaltetro_favoritespic_pic = 0x7f0200cc;
		/** goods 相关**/
		public static final int zaltetro_goods_background = 0x7f0200cd;
		public static final int zaltetro_goods_default_imageview = 0x7f0200ce;
		public static final int zaltetro_ic_sex_female = 0x7f0200cf;
		public static final int zaltetro_ic_sex_male = 0x7f0200d0;
		public static final int zaltetro_input_bar_bg_active = 0x7f0200d1;
		public static final int zaltetro_input_bar_bg_normal = 0x7f0200d2;
		public static final int zaltetro_input_special_bar_bg_active = 0x7f0200d3;
		public static final int zaltetro_input_special_bar_bg_normal = 0x7f0200d4;
		public static final int zaltetro_inputbar_edittext = 0x7f0200d5;
		public static final int zaltetro_inputbar_emotionbtn = 0x7f0200d6;
		public static final int zaltetro_inputbar_plus = 0x7f0200d7;
		public static final int zaltetro_inputbar_recordvoicebtn = 0x7f0200d8;
		public static final int zaltetro_inputbar_sendbtn = 0x7f0200d9;
		public static final int zaltetro_inputbar_showmenubtn = 0x7f0200da;
		public static final int zaltetro_inputbar_voicebtn = 0x7f0200db;
		public static final int zaltetro_loading_0 = 0x7f0200dc;
		public static final int zaltetro_loading_1 = 0x7f0200dd;
		public static final int zaltetro_loading_2 = 0x7f0200de;
		public static final int zaltetro_loading_3 = 0x7f0200df;
		public static final int zaltetro_loading_4 = 0x7f0200e0;
		public static final int zaltetro_loading_5 = 0x7f0200e1;
		public static final int zaltetro_loading_6 = 0x7f0200e2;
		public static final int zaltetro_loading_7 = 0x7f0200e3;
		public static final int zaltetro_mall_index_msg = 0x7f0200e4;
		/** 订单详细页面的views* */
		public static final int zaltetro_mall_order_detail_bad = 0x7f0200e5;
		public static final int zaltetro_mall_order_detail_bad_selected = 0x7f0200e6;
		public static final int zaltetro_mall_order_detail_bad_unselected = 0x7f0200e7;
		public static final int zaltetro_mall_order_detail_good = 0x7f0200e8;
		public static final int zaltetro_mall_order_detail_good_selected = 0x7f0200e9;
		public static final int zaltetro_mall_order_detail_good_unselected = 0x7f0200ea;
		public static final int zaltetro_mall_order_nomessage_icon = 0x7f0200eb;
		/** 菜单类 **/
		public static final int zaltetro_menu_more = 0x7f0200ec;
		public static final int zaltetro_menu_moreoverflow_normal_holo_dark = 0x7f0200ed;
		public static final int zaltetro_menu_moreoverflow_normal_holo_light = 0x7f0200ee;
		public static final int zaltetro_menubar_hidemenubtn = 0x7f0200ef;
		public static final int zaltetro_menubar_menubtn = 0x7f0200f0;
		public static final int zaltetro_messageitem_fromcontent = 0x7f0200f1;
		public static final int zaltetro_messageitem_ratebtn = 0x7f0200f2;
		public static final int zaltetro_messageitem_ratelayout = 0x7f0200f3;
		public static final int zaltetro_messageitem_tocontent = 0x7f0200f4;
		/**
		 * 底部导航栏
		 */
		public static final int zaltetro_mmfooter_listtotexticon_normal = 0x7f0200f5;
		public static final int zaltetro_mmfooter_listtotexticon_pressed = 0x7f0200f6;
		public static final int zaltetro_mmfooter_texttolisticon_normal = 0x7f0200f7;
		public static final int zaltetro_mmfooter_texttolisticon_pressed = 0x7f0200f8;
		public static final int zaltetro_msg_state_fail_resend = 0x7f0200f9;
		public static final int zaltetro_msg_state_fail_resend_pressed = 0x7f0200fa;
		public static final int zaltetro_msg_state_failed = 0x7f0200fb;
		public static final int zaltetro_msg_state_sending = 0x7f0200fc;
		public static final int zaltetro_net_warn_icon = 0x7f0200fd;
		public static final int zaltetro_new_tips_bg = 0x7f0200fe;
		public static final int zaltetro_ofm_photo_icon = 0x7f0200ff;
		public static final int zaltetro_page_active = 0x7f020100;
		public static final int zaltetro_page_normal = 0x7f020101;
		public static final int zaltetro_panel_friendcard_icon = 0x7f020102;
		public static final int zaltetro_panel_pic_icon = 0x7f020103;
		public static final int zaltetro_panel_pic_icon_shade_normal = 0x7f020104;
		public static final int zaltetro_panel_pic_icon_shade_pressed = 0x7f020105;
		public static final int zaltetro_panel_setting_icon = 0x7f020106;
		public static final int zaltetro_panel_voice_icon = 0x7f020107;
		public static final int zaltetro_panel_wxtalk_icon = 0x7f020108;
		public static final int zaltetro_pic_thumb_bg = 0x7f020109;
		public static final int zaltetro_pluspanel_btn = 0x7f02010a;
		public static final int zaltetro_popup_menu_item_bg = 0x7f02010b;
		public static final int zaltetro_preference_first_normal = 0x7f02010c;
		public static final int zaltetro_preference_first_pressed = 0x7f02010d;
		public static final int zaltetro_preference_last_normal = 0x7f02010e;
		public static final int zaltetro_preference_last_pressed = 0x7f02010f;
		public static final int zaltetro_preference_normal = 0x7f020110;
		/**
		 * 偏好设置相关
		 */
		public static final int zaltetro_preference_pressed = 0x7f020111;
		public static final int zaltetro_pulltorefresh_arrow = 0x7f020112;
		public static final int zaltetro_pulltorefresh_indicator_bg_bottom = 0x7f020113;
		public static final int zaltetro_pulltorefresh_indicator_bg_top = 0x7f020114;
		public static final int zaltetro_pulltorefresh_rotate = 0x7f020115;
		public static final int zaltetro_rcd_cancel_bg = 0x7f020116;
		public static final int zaltetro_rcd_cancel_icon = 0x7f020117;
		public static final int zaltetro_record_notification = 0x7f020118;
		public static final int zaltetro_record_notification_full = 0x7f020119;
		public static final int zaltetro_smiley_item_bg_press = 0x7f02011a;
		public static final int zaltetro_smiley_item_bg_press_s = 0x7f02011b;
		public static final int zaltetro_spinner_16_inner_holo = 0x7f02011c;
		public static final int zaltetro_spinner_16_outer_holo = 0x7f02011d;
		public static final int zaltetro_spinner_48_inner_holo = 0x7f02011e;
		public static final int zaltetro_spinner_48_outer_holo = 0x7f02011f;
		public static final int zaltetro_spinner_76_inner_holo = 0x7f020120;
		public static final int zaltetro_spinner_76_outer_holo = 0x7f020121;
		public static final int zaltetro_spinner_web_inner_holo = 0x7f020122;
		public static final int zaltetro_spinner_web_outer_holo = 0x7f020123;
		public static final int zaltetro_title_bar = 0x7f020124;
		public static final int zaltetro_titlebar_backbtn = 0x7f020125;
		public static final int zaltetro_titlebar_backbtn_focused = 0x7f020126;
		public static final int zaltetro_titlebar_backbtn_normal = 0x7f020127;
		public static final int zaltetro_titlebar_backbtn_pressed = 0x7f020128;
		/**
		 * 顶部导航栏
		 */
		public static final int zaltetro_titlebar_rightbtn = 0x7f020129;
		public static final int zaltetro_titlebar_rightbtn_focused = 0x7f02012a;
		public static final int zaltetro_titlebar_rightbtn_normal = 0x7f02012b;
		public static final int zaltetro_titlebar_rightbtn_pressed = 0x7f02012c;
		public static final int zaltetro_titlebar_rightbtn_src = 0x7f02012d;
		public static final int zaltetro_to_read_tips_onbackbtn = 0x7f02012e;
		public static final int zaltetro_type_select_btn_nor = 0x7f02012f;
		public static final int zaltetro_type_select_btn_pressed = 0x7f020130;
		public static final int zaltetro_unread_count_bg = 0x7f020131;
		public static final int zaltetro_unread_dot = 0x7f020132;
		public static final int zaltetro_update_package_download_anim0 = 0x7f020133;
		public static final int zaltetro_update_package_download_anim1 = 0x7f020134;
		public static final int zaltetro_update_package_download_anim2 = 0x7f020135;
		public static final int zaltetro_update_package_download_anim3 = 0x7f020136;
		public static final int zaltetro_update_package_download_anim4 = 0x7f020137;
		public static final int zaltetro_update_package_download_anim5 = 0x7f020138;
		public static final int zaltetro_upload_picture_camera = 0x7f020139;
		public static final int zaltetro_voice_rcd_btn_disable = 0x7f02013a;
		public static final int zaltetro_voice_rcd_btn_nor = 0x7f02013b;
		public static final int zaltetro_voice_rcd_btn_pressed = 0x7f02013c;
		public static final int zaltetro_voice_rcd_hint = 0x7f02013d;
		public static final int zaltetro_voice_rcd_hint_amp1 = 0x7f02013e;
		public static final int zaltetro_voice_rcd_hint_amp2 = 0x7f02013f;
		public static final int zaltetro_voice_rcd_hint_amp3 = 0x7f020140;
		public static final int zaltetro_voice_rcd_hint_amp4 = 0x7f020141;
		public static final int zaltetro_voice_rcd_hint_amp5 = 0x7f020142;
		public static final int zaltetro_voice_rcd_hint_amp6 = 0x7f020143;
		public static final int zaltetro_voice_rcd_hint_amp7 = 0x7f020144;
		public static final int zaltetro_voice_rcd_hint_bg = 0x7f020145;
		public static final int zaltetro_voice_to_short = 0x7f020146;
		public static final int zaltetro_webnavigation_gobackbtn = 0x7f020147;
		public static final int zaltetro_webnavigation_gobackbtn_normal = 0x7f020148;
		/**
		 * web 相关 顶部navigation bar 返回跳转 以及刷新 按钮
		 */
		public static final int zaltetro_webnavigation_gobackbtn_pressed = 0x7f020149;
		public static final int zaltetro_webnavigation_goforwordbtn = 0x7f02014a;
		public static final int zaltetro_webnavigation_refresh_normal = 0x7f02014b;
		public static final int zaltetro_webnavigation_refresh_pressed = 0x7f02014c;
		public static final int zaltetro_webnavigation_refreshbtn = 0x7f02014d;
		public static final int back_top = 0x7f02014e;
		public static final int background_tab = 0x7f02014f;
		public static final int banner_dian_blur = 0x7f020150;
		public static final int banner_dian_focus = 0x7f020151;
		public static final int barbecue = 0x7f020152;
		public static final int bg_checkbox_icon_menu_0 = 0x7f020153;
		public static final int bg_checkbox_icon_menu_1 = 0x7f020154;
		public static final int bg_checkbox_icon_menu_2 = 0x7f020155;
		public static final int bg_checkbox_icon_menu_3 = 0x7f020156;
		public static final int blue_button = 0x7f020157;
		public static final int blue_button_select = 0x7f020158;
		public static final int border = 0x7f020159;
		public static final int btn_style_green = 0x7f02015a;
		public static final int btn_style_one_disabled = 0x7f02015b;
		public static final int btn_style_one_focused = 0x7f02015c;
		public static final int btn_style_one_normal = 0x7f02015d;
		public static final int btn_style_one_pressed = 0x7f02015e;
		public static final int business_entry = 0x7f02015f;
		public static final int button_layout_bg = 0x7f020160;
		public static final int call_phone = 0x7f020161;
		public static final int car = 0x7f020162;
		public static final int car_bg = 0x7f020163;
		public static final int food = 0x7f0201a3;
		public static final int food_bg = 0x7f0201a4;
		public static final int cart_empty = 0x7f020164;
		public static final int center_all = 0x7f020165;
		public static final int center_background = 0x7f020166;
		public static final int center_comment = 0x7f020167;
		public static final int center_payment = 0x7f020168;
		public static final int center_pen_no = 0x7f020169;
		public static final int center_pen_sel = 0x7f02016a;
		public static final int center_quick = 0x7f02016b;
		public static final int center_right_no = 0x7f02016c;
		public static final int chat_add_img_btn = 0x7f02016d;
		// 相册 icon
		public static final int chat_album = 0x7f02016e;
		public static final int chat_album_btn = 0x7f02016f;
		public static final int chat_album_sel = 0x7f020170;
		// 相机 icon
		public static final int chat_camera = 0x7f020171;
		public static final int chat_camera_btn = 0x7f020172;
		public static final int chat_camera_sel = 0x7f020173;
		public static final int chat_item_bubble_my = 0x7f020174;
		public static final int chat_item_bubble_other = 0x7f020175;
		public static final int chat_item_time__bg = 0x7f020176;
		public static final int chat_msg_edittext = 0x7f020177;
		public static final int chat_send_btn = 0x7f020178;
		public static final int check_box_selected = 0x7f020179;
		public static final int check_box_selector = 0x7f02017a;
		public static final int check_box_unselect = 0x7f02017b;
		public static final int check_info = 0x7f02017c;
		public static final int choose_eara_item_selector = 0x7f02017d;
		public static final int choose_item_right = 0x7f02017e;
		public static final int choose_item_selected = 0x7f02017f;
		public static final int choose_plate_item_selector = 0x7f020180;
		// 选择地区 背景图
		public static final int choosearea_bg_left = 0x7f020181;
		public static final int choosearea_bg_mid = 0x7f020182;
		public static final int choosearea_bg_right = 0x7f020183;
		public static final int choosebar_down = 0x7f020184;
		public static final int choosebar_line = 0x7f020185;
		public static final int choosebar_press_down = 0x7f020186;
		public static final int choosebar_press_up = 0x7f020187;
		/**
		 * 城市列表
		 */
		public static final int citylist_show_bg = 0x7f020188;
		public static final int color_radiobutton = 0x7f020189;
		public static final int common_delete_icon = 0x7f02018a;
		public static final int common_delete_icon1 = 0x7f02018b;
		public static final int concract_photo_no = 0x7f02018c;
		public static final int concract_photo_sel = 0x7f02018d;
		public static final int contract_send_no = 0x7f02018e;
		public static final int contract_send_sel = 0x7f02018f;
		public static final int data_true_no = 0x7f020190;
		public static final int data_true_sel = 0x7f020191;
		public static final int date_right_no = 0x7f020192;
		public static final int date_right_no_blue = 0x7f020193;
		public static final int daxue = 0x7f020194;
		public static final int default_ptr_flip = 0x7f020195;
		public static final int default_ptr_rotate = 0x7f020196;
		public static final int delete_btn = 0x7f020197;
		public static final int delete_no = 0x7f020198;
		public static final int delete_sel = 0x7f020199;
		public static final int disclosure_arrow = 0x7f02019a;
		public static final int down_list_arrow = 0x7f02019b;
		public static final int downarrow = 0x7f02019c;
		public static final int drop_down_list_arrow = 0x7f02019d;

		public static final int duoyun = 0x7f02019e;
		public static final int duoyunzhuanqing = 0x7f02019f;
		public static final int end = 0x7f0201a0;
		public static final int expand_tab_selector = 0x7f0201a1;
		public static final int expand_tab_view_link = 0x7f0201a2;
		public static final int friends_sends_pictures_no = 0x7f0201a5;

		public static final int friends_sends_pictures_select_icon_selected = 0x7f0201a6;
		public static final int friends_sends_pictures_select_icon_unselected = 0x7f0201a7;

		public static final int global_top_background = 0x7f0201a8;
		public static final int group_unfold = 0x7f0201a9;
		public static final int guide_btn_red = 0x7f0201aa;
		public static final int guide_btn_red_pressed = 0x7f0201ab;
		public static final int guide_go_button = 0x7f0201ac;
		public static final int head_add_btn = 0x7f0201ad;
		public static final int head_menu_btn = 0x7f0201ae;
		public static final int head_ok_btn = 0x7f0201af;
		public static final int head_return_btn = 0x7f0201b0;
		public static final int head_write_btn = 0x7f0201b1;
		public static final int home_food = 0x7f0201b2;
		public static final int home_hover = 0x7f0201b3;
		public static final int home_left_extend_default = 0x7f0201b4;
		public static final int home_right_extend_default = 0x7f0201b5;
		public static final int ic_deal_arrow_right = 0x7f0201b6;
		public static final int ic_dropdown_arrow = 0x7f0201b7;
		public static final int ic_dropdown_arrow_selected = 0x7f0201b8;
		public static final int ic_empty = 0x7f0201b9;
		public static final int ic_empty_package = 0x7f0201ba;
		public static final int ic_error = 0x7f0201bb;
		public static final int ic_error_package = 0x7f0201bc;
		public static final int ic_launcher = 0x7f0201bd;
		public static final int ic_preference_first_normal = 0x7f0201be;
		public static final int ic_preference_first_pressed = 0x7f0201bf;
		public static final int ic_preference_last_normal = 0x7f0201c0;
		public static final int ic_preference_last_pressed = 0x7f0201c1;
		public static final int ic_preference_normal = 0x7f0201c2;
		public static final int ic_preference_pressed = 0x7f0201c3;
		// 下拉刷新 图标
		public static final int ic_pulltorefresh_arrow = 0x7f0201c4;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f020350;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f020351;
		public static final int umeng_socialize_twitter = 0x7f020352;
		public static final int umeng_socialize_tx_off = 0x7f020353;
		public static final int umeng_socialize_tx_on = 0x7f020354;
		public static final int umeng_socialize_wechat = 0x7f020355;
		public static final int umeng_socialize_wechat_gray = 0x7f020356;
		public static final int umeng_socialize_window_shadow_pad = 0x7f020357;
		public static final int umeng_socialize_wxcircle = 0x7f020358;
		public static final int umeng_socialize_wxcircle_gray = 0x7f020359;
		public static final int umeng_socialize_x_button = 0x7f02035a;
		public static final int umeng_socialize_yixin = 0x7f02035b;
		public static final int umeng_socialize_yixin_circle = 0x7f02035c;
		public static final int umeng_socialize_yixin_circle_gray = 0x7f02035d;
		public static final int umeng_socialize_yixin_gray = 0x7f02035e;
		public static final int umeng_socialize_ynote = 0x7f02035f;
		public static final int umeng_socialize_ynote_gray = 0x7f020360;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020361;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020362;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020363;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020364;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f020365;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020366;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f020367;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f020368;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f020369;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f02036a;
		public static final int umeng_update_button_check_selector = 0x7f02036b;
		public static final int umeng_update_button_close_bg_selector = 0x7f02036c;
		public static final int umeng_update_button_ok_bg_focused = 0x7f02036d;
		public static final int umeng_update_button_ok_bg_normal = 0x7f02036e;
		public static final int umeng_update_button_ok_bg_selector = 0x7f02036f;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020370;
		public static final int umeng_update_close_bg_normal = 0x7f020371;
		public static final int umeng_update_close_bg_tap = 0x7f020372;
		public static final int umeng_update_dialog_bg = 0x7f020373;
		public static final int umeng_update_title_bg = 0x7f020374;
		public static final int umeng_update_wifi_disable = 0x7f020375;
		public static final int ump_obtainsms_btn_normal = 0x7f020376;
		public static final int user = 0x7f020377;
		public static final int way = 0x7f020378;
		public static final int weather_bg = 0x7f020379;
		public static final int weixin_icon = 0x7f02037a;
		public static final int wheel_bg = 0x7f02037b;
		public static final int wheel_val = 0x7f02037c;
		public static final int whiteborder = 0x7f02037d;
		public static final int whitedownborder = 0x7f02037e;
		public static final int whitenooutborder = 0x7f02037f;
		public static final int widget_spinner_bottom = 0x7f020380;
		public static final int widget_spinner_popup_bottom = 0x7f020381;
		public static final int widget_spinner_popup_top = 0x7f020382;
		public static final int widget_spinner_top = 0x7f020383;
		public static final int window_header_spinner = 0x7f020384;
		public static final int xiaoxue = 0x7f020385;
		public static final int xsearch_loading = 0x7f020386;
		public static final int xsearch_msg_pull_arrow_down = 0x7f020387;
		public static final int yu = 0x7f020388;
		public static final int zb_share = 0x7f020389;
    }
    public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080000;
		public static final int activity_vertical_margin = 0x7f080001;
		public static final int alphabet_size = 0x7f080002;
		public static final int zaltetro_dialog_body_text = 0x7f080003;
		public static final int zaltetro_dialog_button_text = 0x7f080004;
		public static final int zaltetro_dialog_side_padding = 0x7f080005;
		public static final int zaltetro_dialog_title_text = 0x7f080006;
		public static final int zaltetro_dialog_vertical_padding = 0x7f080007;
		public static final int zaltetro_header_footer_left_right_padding = 0x7f080008;
		public static final int zaltetro_header_footer_top_bottom_padding = 0x7f080009;
		public static final int zaltetro_indicator_corner_radius = 0x7f08000a;
		public static final int zaltetro_indicator_internal_padding = 0x7f08000b;
		public static final int zaltetro_indicator_right_padding = 0x7f08000c;
		public static final int zaltetro_popup_menu_width = 0x7f08000d;
		public static final int zaltetro_popup_menu_yoff = 0x7f08000e;
		public static final int zaltetro_text_large = 0x7f08000f;
		public static final int zaltetro_text_medium = 0x7f080010;
		public static final int zaltetro_text_medium_large = 0x7f080011;
		public static final int zaltetro_text_medium_small = 0x7f080012;
		public static final int zaltetro_text_small = 0x7f080013;
		public static final int zaltetro_text_small_tiny = 0x7f080014;
		public static final int button_text_size = 0x7f080015;
		public static final int chat_bottom_height = 0x7f080016;
		public static final int chat_image_path_size = 0x7f080017;
		public static final int drop_down_list_footer_button_height = 0x7f080018;
		public static final int drop_down_list_footer_button_margin_left = 0x7f080019;
		public static final int drop_down_list_footer_progress_bar_height = 0x7f08001a;
		public static final int drop_down_list_header_padding_bottom = 0x7f08001b;
		public static final int drop_down_list_header_padding_top = 0x7f08001c;
		public static final int drop_down_list_header_progress_bar_height = 0x7f08001d;
		public static final int drop_down_list_header_release_min_distance = 0x7f08001e;
		public static final int expand_tab_eara_height = 0x7f08001f;
		public static final int expand_tab_item_height = 0x7f080020;
		public static final int head_bar_height = 0x7f080021;
		public static final int header_footer_left_right_padding = 0x7f080022;
		public static final int header_footer_top_bottom_padding = 0x7f080023;
		public static final int indicator_corner_radius = 0x7f080024;
		public static final int indicator_internal_padding = 0x7f080025;
		public static final int indicator_right_padding = 0x7f080026;
		public static final int margin_bottom = 0x7f080027;
		public static final int margin_left = 0x7f080028;
		public static final int margin_right = 0x7f080029;
		public static final int margin_top = 0x7f08002a;
		public static final int navibar_button_height = 0x7f08002b;
		public static final int navibar_edit_height = 0x7f08002c;
		public static final int navibar_margin_left = 0x7f08002d;
		public static final int navibar_margin_method = 0x7f08002e;
		public static final int navibar_margin_right = 0x7f08002f;
		public static final int navibar_margin_top = 0x7f080030;
		public static final int navibar_start_left = 0x7f080031;
		public static final int navibar_text_size = 0x7f080032;
		public static final int naviroute_navi_height = 0x7f080033;
		public static final int navisetting_margin_bottom = 0x7f080034;
		public static final int navisetting_subtext_size = 0x7f080035;
		public static final int pciture_view_pager_margin = 0x7f080036;
		public static final int picture_action_bar_button_margin = 0x7f080037;
		public static final int picture_action_bar_height = 0x7f080038;
		public static final int picture_action_bar_page_index_text_size = 0x7f080039;
		public static final int picture_album_column_margin = 0x7f08003a;
		public static final int picture_album_item_title_height = 0x7f08003b;
		public static final int picture_album_text_margin = 0x7f08003c;
		public static final int picture_album_title_text_size = 0x7f08003d;
		public static final int picture_album_top_margin = 0x7f08003e;
		public static final int picture_album_view_margin = 0x7f08003f;
		public static final int picture_album_view_margin_bottom = 0x7f080040;
		public static final int picture_count_text_size = 0x7f080041;
		public static final int picture_loading_text_top_margin = 0x7f080042;
		public static final int picture_pull_to_refresh_footer_height = 0x7f080043;
		public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f080044;
		public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f080045;
		public static final int picture_pull_to_refresh_loading_text_size = 0x7f080046;
		public static final int picture_reload_text_size = 0x7f080047;
		public static final int picture_user_guide_margin = 0x7f080048;
		public static final int route_text_size = 0x7f080049;
		public static final int setting_margin_bottom = 0x7f08004a;
		public static final int setting_margin_top = 0x7f08004b;
		public static final int start_content_font_size = 0x7f08004c;
		public static final int titletext_size = 0x7f08004d;
		public static final int umeng_socialize_pad_window_height = 0x7f08004e;
		public static final int umeng_socialize_pad_window_width = 0x7f08004f;
    }
    public static final class color {
        public static final int aliceblue=0x7f070006;//爱丽丝蓝
        public static final int antiquewhite=0x7f070007;//古董白
        public static final int aqua=0x7f070026;//水浅绿
        public static final int aquamarine=0x7f070027;//碧绿
        public static final int azure=0x7f070029;//天蓝
        public static final int backColor=0x7f07002a;//背景颜色
        public static final int background_tab_pressed=0x7f07002b;
        public static final int beige=0x7f07002c;//米色（浅褐色）
        public static final int bg=0x7f07002d;
        public static final int bg_color=0x7f07002e;//背景颜色
        public static final int bisque=0x7f070030;//桔黄
        public static final int bg_gray=0x7f07002f;//灰色背景
        public static final int black=0x7f070031;//黑色
        public static final int black2=0x7f070032;//黑色2
        public static final int black_overlay=0x7f070033;
        public static final int blanchedalmond=0x7f070034;//白杏仁色
        public static final int blue=0x7f070035;//蓝色
        public static final int blueviolet=0x7f070037;//紫罗兰蓝色
        public static final int brown=0x7f070038;//褐色（棕色）
        public static final int burlywood=0x7f07003a;//结实的树
        public static final int cadetblue=0x7f07003e;//军服蓝
        public static final int chartreuse=0x7f07003f;//查尔斯酒绿
        public static final int chocolate=0x7f070040;//巧克力色
        public static final int choose_eara_item_press_color=0x7f070041;
        public static final int coffee=0x7f070044;//咖啡色
        public static final int coral=0x7f070049;//珊瑚
        public static final int cornflowerblue=0x7f07004a;//浅蓝色
        public static final int cornk=0x7f07004b;//米绸色
        public static final int crimson=0x7f07004c;//暗深红色
        public static final int cyan=0x7f07004f;//青色
        public static final int darkblue=0x7f070050;//深蓝色
        public static final int darkcyan=0x7f070051;//深青色
        public static final int darkgoldenrod=0x7f070052;//深金黄色
        public static final int darkgray=0x7f070053;//深灰色
        public static final int darkgreen=0x7f070054;//深绿色
        public static final int darkgrey=0x7f070055;//深灰色
        public static final int darkkhaki=0x7f070056;//深黄褐色
        public static final int darkmagenta=0x7f070057;//深洋红色
        public static final int darkolivegreen=0x7f070058;//深橄榄绿色
        public static final int darkorange=0x7f070059;//深橙色
        public static final int darkorchid=0x7f07005a;//深兰花紫
        public static final int darkred=0x7f07005b;//深红色
        public static final int darksalmon=0x7f07005c;//深鲑鱼色
        public static final int darkseagreen=0x7f07005d;//深海绿色
        public static final int darkslateblue=0x7f07005e;//深板岩蓝色
        public static final int darkslategray=0x7f07005f;//深岩灰色
        public static final int darkslategrey=0x7f070060;//深岩灰色
        public static final int darkturquoise=0x7f070061;//深绿宝石色
        public static final int darkviolet=0x7f070062;//深紫色
        public static final int deeppink=0x7f070063;//深粉色
        public static final int deepskyblue=0x7f070064;//深天蓝色
        public static final int defaultTextColor=0x7f070065;
        public static final int dimgray=0x7f07006c;//暗灰色
        public static final int dimgrey=0x7f07006d;//光灰色
        public static final int dodgerblue=0x7f07006e;//道奇蓝
        public static final int firebrick=0x7f070072;//火砖色
        public static final int floralwhite=0x7f070073;//花卉白色
        public static final int forestgreen=0x7f070074;//森林绿
        public static final int fuchsia=0x7f070075;//灯笼海棠色
        public static final int gainsboro=0x7f070076;//极淡灰色
        public static final int ghostwhite=0x7f070077;//幽灵白色
        public static final int gold=0x7f070078;//金色
        public static final int goldenrod=0x7f070079;//金黄色
        public static final int goldyellow=0x7f07007a;
        public static final int gray=0x7f07007b;//灰色
        public static final int graywhite=0x7f07007c;
        public static final int green=0x7f07007d;//绿色
        public static final int greenyellow=0x7f07007e;//绿黄色
        public static final int grey=0x7f07007f;//灰色
        public static final int greyline=0x7f070080;
        public static final int honeydew=0x7f070085;//蜂蜜色
        public static final int hotpink=0x7f070086;//热粉红色
        public static final int indianred=0x7f070088;//印度红
        public static final int indigo=0x7f070089;//靛蓝色
        public static final int ivory=0x7f07008c;//象牙白
        public static final int khaki=0x7f07008d;//黄褐色
        public static final int lavender=0x7f07008e;//淡紫色
        public static final int lavenderblush=0x7f07008f;//淡紫红
        public static final int lawngreen=0x7f070090;//草坪绿色
        public static final int lemonchiffon=0x7f070091;//柠檬黄色
        public static final int lightblue=0x7f070095;//青蓝色
        public static final int lightcoral=0x7f070096;//亮珊瑚色
        public static final int lightcyan=0x7f070097;//亮青色
        public static final int lightgoldenrodyellow=0x7f070098;//亮金黄色
        public static final int lightgray=0x7f070099;//亮灰色
        public static final int lightgreen=0x7f07009a;//亮绿色
        public static final int lightgrey=0x7f07009b;//亮灰色
        public static final int lightpink=0x7f07009d;//亮粉红色
        public static final int lightsalmon=0x7f07009e;//亮鲑鱼色
        public static final int lightseagreen=0x7f07009f;//亮海绿色
        public static final int lightskyblue=0x7f0700a0;//亮天蓝色
        public static final int lightslategray=0x7f0700a1;//亮石板灰色
        public static final int lightslategrey=0x7f0700a2;//亮石板灰
        public static final int lightsteelblue=0x7f0700a3;//亮钢蓝色
        public static final int lightyellow=0x7f0700a4;//浅黄色
        public static final int lime=0x7f0700a5;//石灰
        public static final int limegreen=0x7f0700a6;//闪光的绿色
        public static final int limit_buy_border_bg=0x7f0700a7;
        public static final int linen=0x7f0700a8;//亚麻布
        public static final int magenta=0x7f0700b9;//紫红色
        public static final int maroon=0x7f0700be;//栗色
        public static final int mediumaquamarine=0x7f0700bf;//适中的碧绿色
        public static final int mediumblue=0x7f0700c0;//适中的蓝色
        public static final int mediumorchid=0x7f0700c1;//适中的兰花紫
        public static final int mediumpurple=0x7f0700c2;//适中的紫色
        public static final int mediumseagreen=0x7f0700c3;//适中的海绿色
        public static final int mediumslateblue=0x7f0700c4;//适中的板岩暗蓝灰色
        public static final int mediumspringgreen=0x7f0700c5;//适中的春天的绿色
        public static final int mediumturquoise=0x7f0700c6;//适中的绿宝石
        public static final int mediumvioletred=0x7f0700c7;//适中的紫罗兰红色
        public static final int midnightblue=0x7f0700ca;//午夜的蓝色
        public static final int mintcream=0x7f0700cb;//薄荷奶油
        public static final int mistyrose=0x7f0700cc;//薄雾玫瑰
        public static final int moccasin=0x7f0700cd;//鹿皮鞋
        public static final int navajowhite=0x7f0700d0;//Navajo白
        public static final int navy=0x7f0700d1;//海军蓝
        public static final int no_color=0x7f0700d2;//无颜色
        public static final int nomalGray=0x7f0700d3;//默认灰色
        public static final int none_color=0x7f0700d4;//无颜色
        public static final int oldlace=0x7f0700d5;//老花色
        public static final int olive=0x7f0700d6;//橄榄
        public static final int olivedrab=0x7f0700d7;//橄榄土褐色
        public static final int orange=0x7f0700d8;//橙色
        public static final int orangered=0x7f0700da;//橙红色
        public static final int orchid=0x7f0700db;//兰花紫
        public static final int palegoldenrod=0x7f0700dc;//灰金菊
        public static final int palegreen=0x7f0700dd;//灰绿色
        public static final int paleturquoise=0x7f0700de;//灰绿宝石
        public static final int palevioletred=0x7f0700df;//灰紫罗兰红色
        public static final int papayawhip=0x7f0700e0;//番木瓜
        public static final int peachpuff=0x7f0700e1;//桃色
        public static final int peru=0x7f0700e2;//秘鲁
        public static final int pink=0x7f0700e3;//粉红
        public static final int plum=0x7f0700e4;//李子
        public static final int popup_main_background=0x7f0700e5;
        public static final int possible_result_points=0x7f0700e6;
        public static final int powderblue=0x7f0700e7;//粉末蓝
        public static final int purple=0x7f0700e8;//紫色
        public static final int red=0x7f0700e9;//红色
        public static final int rosybrown=0x7f0700ed;//玫瑰棕色
        public static final int royalblue=0x7f0700ee;//品蓝
        public static final int saddlebrown=0x7f0700ef;//重褐色
        public static final int salmon=0x7f0700f0;//鲑鱼
        public static final int sandybrown=0x7f0700f1;//沙褐色
        public static final int seaShell=0x7f0700f2;//海贝壳
        public static final int seagreen=0x7f0700f3;//海绿色
        public static final int search_toolbar_bg=0x7f0700f4;
        public static final int sendcode=0x7f0700f5;//验证按钮
        public static final int shake_content=0x7f0700f6;//摇一摇文字颜色
        public static final int shake_gold_main=0x7f0700f7;
        public static final int shake_gold_main_count=0x7f0700f8;
        public static final int sienna=0x7f070100;//黄土赭色
        public static final int silver=0x7f070101;//银白色
        public static final int skyblue=0x7f070102;//天蓝色
        public static final int slateblue=0x7f070103;//板岩暗蓝灰色
        public static final int slategray=0x7f070104;//石板灰
        public static final int slategrey=0x7f070105;//石板灰
        public static final int snow=0x7f070106;//雪白色
        public static final int springgreen=0x7f07010b;//春天的绿色
        public static final int steelblue=0x7f07010c;//钢青色(铁青色)
        public static final int tab_white=0x7f07010d;//小标签白色
        public static final int tab_yellow=0x7f07010e;
        public static final int tan=0x7f07011a;//棕褐色
        public static final int teal=0x7f07011c;//水鸭色
        public static final int text_common=0x7f07011d;//公共文字颜色
        public static final int thistle=0x7f070120;//蓟色
        public static final int title_back_color=0x7f070121;
        public static final int title_bg_color=0x7f070123;//标题栏背景
        public static final int title_txt_color=0x7f070124;//标题栏文字默认颜色
        public static final int tomato=0x7f070126;//番茄
        public static final int transparent=0x7f070127;//透明
        public static final int transparentdarkgray=0x7f070128;
        public static final int transparentgray=0x7f070129;
        public static final int turquoise=0x7f07012a;//绿宝石
        public static final int txt_blue=0x7f07012b;//蓝色文字
        public static final int txt_gray=0x7f07012c;//灰色文字
        public static final int txt_orange=0x7f07012d;//橘红色文字
        public static final int umeng_socialize_color_group=0x7f07012e;
        public static final int umeng_socialize_comments_bg=0x7f07012f;
        public static final int umeng_socialize_divider=0x7f070130;
        public static final int umeng_socialize_edit_bg=0x7f070131;
        public static final int umeng_socialize_grid_divider_line=0x7f070132;
        public static final int umeng_socialize_list_item_bgcolor=0x7f070133;
        public static final int umeng_socialize_list_item_textcolor=0x7f070134;
        public static final int umeng_socialize_text_friends_list=0x7f070135;
        public static final int umeng_socialize_text_share_content=0x7f070136;
        public static final int umeng_socialize_text_time=0x7f070137;
        public static final int umeng_socialize_text_title=0x7f070138;
        public static final int umeng_socialize_text_ucenter=0x7f070139;
        public static final int umeng_socialize_ucenter_bg=0x7f07013a;
        public static final int violet=0x7f07013f;//紫罗兰
        public static final int wheat=0x7f070140;//小麦色
        public static final int white=0x7f070141;//白色
        public static final int whiteGray=0x7f070142;//空白灰色
        public static final int whitegray=0x7f070143;
        public static final int whitesmoke=0x7f070144;//烟雾白
        public static final int yellow=0x7f070146;//黄色
        public static final int activity_send_add_bg=0x7f070005;//活动文件添加按钮的背景
        public static final int default_blue=0x7f070066;//默认蓝色
        public static final int default_red=0x7f070067;
        public static final int default_sel_bg=0x7f070068;//默认选中背景
        public static final int app_background_color = 0x7f070008;//应用背景颜色
        public static final int main_tab_text_gray = 0x7f0700bc;
        public static final int main_tab_text_red = 0x7f0700bd;//主界面红色文字
        public static final int app_style_color = 0x7f07000b;//应用风格颜色
        public static final int app_list_item_text = 0x7f07000a;
        public static final int app_theme_color = 0x7f07000c;
        public static final int zaltetro_black = 0x7f07000d;
        public static final int zaltetro_dialog_background = 0x7f07000e;
        public static final int zaltetro_dialog_body_text = 0x7f07000f;
        public static final int zaltetro_dialog_button_negative = 0x7f070010;
        public static final int zaltetro_dialog_button_negative_border_focused = 0x7f070011;
        public static final int zaltetro_dialog_button_negative_disabled = 0x7f070012;
        public static final int zaltetro_dialog_button_negative_disabled_text = 0x7f070013;
        public static final int zaltetro_dialog_button_negative_focused = 0x7f070014;
        public static final int zaltetro_dialog_button_negative_focused_text = 0x7f070015;
        public static final int zaltetro_dialog_button_negative_pressed = 0x7f070016;
        public static final int zaltetro_dialog_button_negative_pressed_text = 0x7f070017;
        public static final int zaltetro_dialog_button_negative_text = 0x7f070018;
        public static final int zaltetro_dialog_button_positive = 0x7f070019;
        public static final int zaltetro_dialog_button_positive_border_focused = 0x7f07001a;
        public static final int zaltetro_dialog_button_positive_disabled = 0x7f07001b;
        public static final int zaltetro_dialog_button_positive_disabled_text = 0x7f07001c;
        public static final int zaltetro_dialog_button_positive_focused = 0x7f07001d;
        public static final int zaltetro_dialog_button_positive_focused_text = 0x7f07001e;
        public static final int zaltetro_dialog_button_positive_pressed = 0x7f07001f;
        public static final int zaltetro_dialog_button_positive_pressed_text = 0x7f070020;
        public static final int zaltetro_dialog_button_positive_text = 0x7f070021;
        public static final int zaltetro_dialog_form_text = 0x7f070022;
        public static final int zaltetro_dialog_title_text = 0x7f070023;
        public static final int zaltetro_face_bg = 0x7f070024;
        public static final int zaltetro_sc_transparent_background = 0x7f070025;
        public static final int login_button = 0x7f0700b4;//登录按钮
        public static final int login_login_background = 0x7f0700b5;
        public static final int sortmore_grid_back = 0x7f070107;//分类更多的背景颜色
        public static final int sortmore_grid_back_item = 0x7f070108;//分类更多的item背景颜色
        public static final int list_item_back=0x7f0700ab;//列表item背景
        public static final int list1_click_bg=0x7f0700a9;
        public static final int list_item_click_color=0x7f0700ac;//列表item选中颜色
        public static final int detail_item_click_color=0x7f07006a;
        public static final int text_normal=0x7f07011e;//一些普通文字颜色
        public static final int text_press=0x7f07011f;//一些普通文字按下颜色
        public static final int tb_munion_item_force=0x7f07011b;
        public static final int activity_list_item_time_title=0x7f070004;
        public static final int activity_detail_people_title=0x7f070002;
        public static final int activity_detail_normal_title=0x7f070001;
        public static final int detail_return_msg_bg=0x7f07006b;
        public static final int activity_detail_top_name_background=0x7f070003;//活动文件头部的背景
        public static final int detail_bgColor=0x7f070069;
        public static final int main_highlight_text_color=0x7f0700bb;//主要突出的文字颜色
        public static final int main_content_subtitle_text_color=0x7f0700ba;//主要内容副标题文字颜色
        public static final int app_line_color=0x7f070009;//通用线
        public static final int user_content_text_color=0x7f07013b;//用户内容文字颜色
        public static final int user_name_color=0x7f07013c;//用户名颜色
        public static final int shop_detail_gay_text=0x7f0700f9;
        public static final int shop_detail_gey_introduce=0x7f0700fa;//商家介绍文字灰色
        public static final int shop_detail_pNum=0x7f0700fb;//商家联系电话字体颜色
        public static final int shop_detail_withdraw_scale=0x7f0700fc;//提现比例颜色
        public static final int shop_item_recommend=0x7f0700fe;//商家item推荐颜色
        public static final int shop_item_meters=0x7f0700fd;//商家item距离多少公里颜色
        public static final int register_text=0x7f0700eb;//注册字体设置
        public static final int register_success_up=0x7f0700ea;
        public static final int result_view=0x7f0700ec;
        public static final int viewfinder_frame=0x7f07013d;
        public static final int shop_list_bottom_submit_back=0x7f0700ff;//商家列表，提交按钮颜色
        public static final int myorderlist_issure_red=0x7f0700cf;//订单列表红色文字
        public static final int my_order_detail_issure=0x7f0700ce;
        public static final int login_register_background=0x7f0700b6;//登录界面背景颜色
        public static final int login_register_light_gray=0x7f0700b7;//登录界面淡灰色
        public static final int bule_overlay=0x7f070039;
        public static final int toast_color=0x7f070125;//提示框颜色
        public static final int author_text=0x7f070028;//作者字体颜色
        public static final int buttom_top=0x7f07003d;//底部栏顶部线颜色
        public static final int buttom_centre=0x7f07003c;//底部内容颜色
    	public static final int buttom_buttom=0x7f07003b;//底部最外层背景色
    	public static final int litlegray=0x7f0700ae;//浅灰色
        public static final int spike_detail_top_time=0x7f070109;//秒杀活动倒计时文字颜色
        public static final int splash_notification_bg=0x7f07010a;//通知自定义通知的background颜色
        public static final int circle_list_return_msg_color=0x7f070042;//内容内部回复的内容背景色
        public static final int click_color=0x7f070043;//按下共有的颜色
        public static final int huise=0x7f070087;//灰色
        public static final int livelist_item_name_color=0x7f0700b3;//去看直播item名字
        public static final int livelist_item_content_color=0x7f0700b2;//去看直播item内容
        public static final int livedetaillist_item_name_color=0x7f0700b0;//去看直播detail item名字
        public static final int livedetaillist_item_name_time_color=0x7f0700b1;//去看直播detail item 时间
        public static final int livedetaillist_item_content_color=0x7f0700af;//去看直播detail item 内容
        public static final int member_account_total_money=0x7f0700c9;//我的账户总金额
        public static final int member_account_friend_money=0x7f0700c8;//我的账户冻结金额
        public static final int withdraw_histoty=0x7f070145;//提现记录颜色
        public static final int list_add_time_color=0x7f0700aa;//发布时间统一颜色
        public static final int takeaway_business_food_list_text_gray = 0x7f070117;//外卖文字颜色
        public static final int takeaway_business_food_list_text_bakcground_gray = 0x7f070114;
        public static final int takeaway_business_food_list_text_yellow = 0x7f070118;
        public static final int takeaway_business_food_list_text_black = 0x7f070115;
        public static final int takeaway_business_food_list_text_deep_gray = 0x7f070116;
        public static final int takeaway_business_detail_background = 0x7f07010f;
        public static final int takeaway_business_detail_content_title = 0x7f070110;
        public static final int takeaway_business_detail_count_price_title_text = 0x7f070112;
        public static final int takeaway_business_detail_line = 0x7f070113;
        public static final int takeaway_business_detail_count_price_text = 0x7f070111;
        public static final int customers_confirm_order_all_price = 0x7f07004d;//确认订单总价颜色
        public static final int customers_confirm_order_title = 0x7f07004e;
        public static final int color_bg_normal = 0x7f070045;//默认的选择器背景颜色
        public static final int color_bg_selected= 0x7f070046;
        public static final int color_text_selected = 0x7f070048;
        public static final int color_text_normal= 0x7f070047;
        public static final int home_gridview = 0x7f070084;
        public static final int home_check_sel = 0x7f070083;
        public static final int light_blue = 0x7f070092;
        public static final int light_orange = 0x7f070094;//浅橙色
        public static final int lightorange =0x7f07009c; //浅橙色
        public static final int login_register_text=0x7f0700b8;
        public static final int title_bg = 0x7f070122;//默认的标题背景颜色
        public static final int info_bg_color = 0x7f07008a;
        public static final int info_txt_color = 0x7f07008b;
        public static final int light_gray = 0x7f070093;//浅灰色
        public static final int head_background = 0x7f070081;
        public static final int head_text = 0x7f070082;
        public static final int orange_red = 0x7f0700d9;   //橙色红

        public static final int bluegreen=0x7f070036;

        public static final int viewfinder_mask= 0x7f07013e;

		public static final int abs__background_holo_light = 0x7f070000;

		public static final int drop_down_list_footer_font_color=0x7f07006f;

		public static final int drop_down_list_header_font_color=0x7f070070;

		public static final int drop_down_list_header_second_font_color=0x7f070071;

		public static final int takeout_create_address_title_color=0x7f070119;
       
       public static final int listview_divider=0x7f0700ad;
       
		public static final int color_radiobutton=0x7f070147;
    }
    public static final class attr {
        public static final int border_width = 0x7f010000;//边框宽带
        public static final int border_color = 0x7f010001;//边框颜色
        public static final int border_overlay = 0x7f010002;//边框引用
        public static final int buy_bar_add_cart = 0x7f010003;
        public static final int can_add_cart = 0x7f010004;
        public static final int horizontalSpacing = 0x7f010005;
        public static final int verticalSpacing = 0x7f010006;
        public static final int orientation = 0x7f010007;
        public static final int debugDraw = 0x7f010008;
        public static final int layout_newLine = 0x7f010009;
        public static final int layout_horizontalSpacing = 0x7f01000a;
        public static final int layout_verticalSpacing = 0x7f01000b;
        public static final int title = 0x7f01000c;
        public static final int desc = 0x7f01000d;
        public static final int titleColor = 0x7f01000e;
        public static final int descColor = 0x7f01000f;
        public static final int image = 0x7f010010;
        public static final int num = 0x7f010011;
        public static final int pstsIndicatorColor = 0x7f010012;
        public static final int pstsUnderlineColor = 0x7f010013;
        public static final int pstsDividerColor = 0x7f010014;
        public static final int pstsIndicatorHeight = 0x7f010015;
        public static final int pstsUnderlineHeight = 0x7f010016;
        public static final int pstsDividerPadding = 0x7f010017;
        public static final int pstsTabPaddingLeftRight = 0x7f010018;
        public static final int pstsScrollOffset = 0x7f010019;
        public static final int pstsTabBackground = 0x7f01001a;
        public static final int pstsShouldExpand = 0x7f01001b;
        public static final int pstsTextAllCaps = 0x7f01001c;
        public static final int pstsTextColor = 0x7f01001d;
        public static final int pstsTextIndicatorColor = 0x7f01001e;
        public static final int pstsTextSize = 0x7f01001f;
        public static final int should_deliver_pay = 0x7f010021;
        public static final int select_type = 0x7f010020;
        public static final int border_thickness = 0x7f010041;
        public static final int border_inside_color = 0x7f010042;
        public static final int border_outside_color = 0x7f010043;
        public static final int isDropDownStyle = 0x7f01003e;
        public static final int isOnBottomStyle = 0x7f01003f;
        public static final int isAutoLoadOnBottom = 0x7f010040;
        public static final int ptr_rotate_ani_time = 0x7f010022;
        public static final int ptr_keep_header_when_refresh = 0x7f01002a;
        public static final int ptr_pull_to_fresh = 0x7f010029;
        public static final int ptr_duration_to_close = 0x7f010027;
        public static final int ptr_duration_to_close_header = 0x7f010028;
        public static final int ptr_content = 0x7f010024;
        public static final int ptr_header = 0x7f010023;
        public static final int ptr_resistance = 0x7f010025;
        public static final int ptr_ratio_of_header_height_to_refresh = 0x7f010026;
        public static final int ptrMode = 0x7f01002f;
        public static final int ptrShowIndicator = 0x7f010030;
        public static final int ptrDrawable = 0x7f010031;
        public static final int ptrDrawableStart = 0x7f010032;
        public static final int ptrDrawableEnd = 0x7f010033;
        public static final int ptrOverScroll = 0x7f010034;
        public static final int ptrHeaderTextAppearance = 0x7f010035;
        public static final int ptrSubHeaderTextAppearance = 0x7f010036;
        public static final int ptrAnimationStyle = 0x7f010037;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010038;
        public static final int ptrListViewExtrasEnabled = 0x7f010039;
        public static final int ptrRotateDrawableWhilePulling = 0x7f01003a;
        public static final int ptrAdapterViewBackground = 0x7f01003b;
        public static final int ptrDrawableTop = 0x7f01003c;
        public static final int ptrDrawableBottom = 0x7f01003d;
        public static final int ptrHeaderBackground = 0x7f01002c;
        public static final int ptrHeaderTextColor = 0x7f01002d;
        public static final int ptrHeaderSubTextColor = 0x7f01002e;
        public static final int ptrRefreshableViewBackground = 0x7f01002b;
    }
    public static final class anim {
    	public static final int slide_in_from_bottom = 0x7f040011;//从下向上滑动
    	public static final int slide_in_from_top = 0x7f040012;//从上向下滑动
    	public static final int slide_out_to_bottom = 0x7f040015;
    	public static final int slide_out_to_top = 0x7f040016;
    	public static final int shake_umeng_socialize_imageview_rotate = 0x7f04000f;//图片旋转
    	public static final int shake_umeng_socialize_dlg_scale=0x7f04000d;
    	public static final int shake_umeng_socialize_cycle_5 = 0x7f04000b;
    	public static final int shake_umeng_socialize_dlg_alpha = 0x7f04000c;
    	public static final int shake_umeng_socialize_edit_anim = 0x7f04000e;
    	public static final int shake_umeng_socialize_scrshot_dlg = 0x7f040010;
    	public static final int umeng_socialize_fade_in = 0x7f040019;
    	public static final int umeng_socialize_fade_out = 0x7f04001a;
    	public static final int umeng_socialize_shareboard_animation_in = 0x7f04001b;
    	public static final int umeng_socialize_shareboard_animation_out = 0x7f04001c;
    	public static final int umeng_socialize_slide_in_from_bottom = 0x7f04001d;
    	public static final int umeng_socialize_slide_out_from_bottom = 0x7f04001e;
        public static final int zaltetro_loading = 0x7f040000;
		public static final int zaltetro_pulltorefresh_slide_in_from_top = 0x7f040002;
		public static final int zaltetro_pulltorefresh_slide_in_from_bottom = 0x7f040001;
		public static final int zaltetro_pulltorefresh_slide_out_to_top = 0x7f040004;
		public static final int zaltetro_pulltorefresh_slide_out_to_bottom = 0x7f040003;
		// 自定义动画
		public static final int menuhide = 0x7f040005;
		public static final int menushow = 0x7f040006;
		public static final int pophidden_anim = 0x7f040007;
		public static final int popshow_anim = 0x7f040008;
		public static final int update_loading_progressbar_anim = 0x7f04001f;
		
		// 自定义刷新头部动画
		public static final int pull_arrow_up = 0x7f04000a;
		public static final int pull_arrow_down = 0x7f040009;
		
		//左右平移
		public static final int slide_left_out = 0x7f040014;
		public static final int slide_left_in = 0x7f040013;
		public static final int slide_right_out = 0x7f040018;
		public static final int slide_right_in = 0x7f040017;
    }
    public static final class array {
        public static final int preference_values_tts_role = 0x7f060000;
    }
}
