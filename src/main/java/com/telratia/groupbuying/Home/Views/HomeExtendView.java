/*
 * Shows one home-screen tile made of an image, a title and a description. The starting image,
 * texts and colors come from XML attributes, and either setup() overload can replace them later,
 * from a drawable resource or from an image URL loaded by ImageLoader. Only the constructors
 * taking an AttributeSet inflate the layout, reading the attributes before inflating so the
 * inflated views can be given those values.
 */
package com.telratia.groupbuying.Home.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Home.Models.HomePicListInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

public class HomeExtendView extends RelativeLayout{
	private Context context = null;
	
	private ImageView extend_image = null;
	private TextView extend_title = null;
	private TextView extend_desc = null;
	
	/**
	 * -1 marks that no image attribute was given, so initViews leaves the layout's own image.
	 */
	private int image = -1;
	private int titleColor = R.color.black;
	private int descColor = R.color.black;
	private String title = "";
	private String desc = "";
	
	public HomeExtendView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HomeExtendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Must come before initViews, which applies the values stored here.
		initAttrs(attrs);
		initViews();
	}
	
	public HomeExtendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttrs(attrs);
		initViews();
	}
	
	public void initAttrs(AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeExtendView);
		// The styleable indices are used as follows: 0 title, 1 desc, 2 title color, 3 desc color,
		// 4 image resource.
		image = typedArray.getResourceId(4, -1);
		// default colors are resolved from the resource, not the resource id
		titleColor = typedArray.getColor(2, getResources().getColor(R.color.black));
		descColor = typedArray.getColor(3, getResources().getColor(R.color.black));
		// getString returns null when the attribute is absent; initViews checks for that and then
		// keeps the layout's text.
		title = typedArray.getString(0);
		desc = typedArray.getString(1);
	}
	
	public void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_extend_view, this, true);
        
        extend_image = (ImageView)findViewById(R.id.extend_image);
        extend_title = (TextView)findViewById(R.id.extend_title);
        extend_desc = (TextView)findViewById(R.id.extend_desc);
        
        if(image!=-1) extend_image.setImageResource(image);
        if(title!=null) extend_title.setText(title);
        if(desc!=null) extend_desc.setText(desc);
        
        extend_title.setTextColor(titleColor);
        extend_desc.setTextColor(descColor);
	}
	
	/**
	 * Only the title color changes here; the description keeps its current color. An invalid
	 * resource id throws, and the exception is swallowed after any earlier steps already took
	 * effect.
	 */
	public void setup(int res, String title, String desc, int titleColor){
		try{
			extend_image.setImageDrawable(getResources().getDrawable(res));
			extend_title.setText(title);
			extend_desc.setText(desc);
			extend_title.setTextColor(titleColor);
		}
		catch(Exception e){}
	}
	
	public void setup(HomePicListInfo.HomePicInfo info, int titleColor, int defaultImage){
		try{
			// The image is fetched asynchronously from info.pic, with defaultImage passed to
			// ImageLoaderUtil.getPoints for all three of its arguments.
			ImageLoader.getInstance().displayImage(info.pic, extend_image, ImageLoaderUtil.getPoints(defaultImage, defaultImage, defaultImage));
			extend_title.setText(info.title);
			extend_desc.setText(info.desc);
			extend_title.setTextColor(titleColor);
		}
		catch(Exception e){}
	}
}
