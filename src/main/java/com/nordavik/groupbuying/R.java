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

}
