/*
 * A compound view holding a minus button, a number label and a plus button inflated from
 * layout_base_num_selector. The label text is the only stored value and is parsed back to an int
 * on every change. addNumber, subNumber and setNumber rewrite the label, and when they notify,
 * they call both onNumChanged overloads of the single listener. Failures are caught and reported
 * as a false return or a 0 value rather than thrown.
 */
package com.telratia.groupbuying.Base.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavik.groupbuying.R;

public class NumberSelector extends LinearLayout {
	private Context context = null;
	private Button subBtn = null;
	private TextView num = null;
	private Button addBtn = null; 
	private NumberSelectorListener listener = null;
	
	/**
	 * This constructor does not inflate the children, so num stays null. The number methods then
	 * hit a caught exception and return false, 0 or "0".
	 */
	public NumberSelector(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * initViews must run before initAttrs, because initAttrs only writes the starting value once
	 * the label exists.
	 */
	public NumberSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		initAttrs( attrs );
	}

	public NumberSelector(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initAttrs( attrs );
	}
	
	public void setListener( NumberSelectorListener listener ){
		this.listener = listener;
	}
	
	/**
	 * Reads the first attribute of the NumberSelector styleable as the starting number, defaulting
	 * to 0.
	 */
	public void initAttrs( AttributeSet attrs ){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberSelector);
		int num = typedArray.getInteger(0, 0 );
		if(this.num != null )
			this.num.setText( String.valueOf(num) );
	}
	
	public void initViews(){
		LayoutInflater.from( getContext() ).inflate( R.layout.layout_base_num_selector , this,true);
		this.subBtn  = (Button)findViewById( R.id.num_selector_bar_sub );
		this.num = (TextView)findViewById( R.id.num_selector_bar_num );
		this.addBtn = (Button)findViewById( R.id.num_selector_bar_add );
		
		this.subBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subNumber();
			}
		});
		
		this.addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addNumber();
			}
		});
	}
	
	/**
	 * Parses the label, adds one and writes it back. For a label of "4", the label becomes "5" and
	 * the listener gets (4,5) and then ("4","5"). An unparseable label returns false without
	 * touching the label or the listener.
	 */
	public boolean addNumber(){
		boolean ret = false;
		int nOldNum = 0;
		int nNewNum = 0;
		try{
			String strNum = (String) this.num.getText();
			nOldNum = Integer.parseInt( strNum );
			if( strNum == null || strNum.equals("") )
				nOldNum = 0;
			++nOldNum;
			nNewNum = nOldNum;
			this.num.setText( String.valueOf(nOldNum) );
		}catch(Exception ex ){
			return ret;
		}
		
		// Listener exceptions are swallowed, so true is still returned once the label has changed.
		try{
			if( this.listener != null ){
				this.listener.onNumChanged(nOldNum-1, nNewNum);
				this.listener.onNumChanged(String.valueOf(nOldNum-1), String.valueOf(nNewNum));
			}
		}catch(Exception ex ){}
		return true;
	}
	
	/**
	 * Returns 0 both for a label of "0" and for a label that cannot be parsed.
	 */
	public int getNumber(){
		int nNum = 0;
		try{
			String strNum = (String) this.num.getText();
			nNum = Integer.parseInt(strNum);
		}catch(Exception ex ){}
		return nNum;
	}
	
	public String getNumberStr(){
		String strNum = "0";
		try{
			strNum = (String) this.num.getText();
		}catch(Exception ex ){}
		return strNum;
	}
	
	
	/**
	 * Clamps at 0: a label of "0" stays "0", yet the listener is still called with (0,0), so
	 * callers can receive notifications with no change.
	 */
	public boolean subNumber(){
		boolean ret = false;
		int nOldNum = 0;
		int nNewNum = 0;
		try{
			String strNum = (String) this.num.getText();
			nOldNum = Integer.parseInt( strNum );
			if( strNum == null || strNum.equals("") )
				nOldNum = 0;
			nNewNum = nOldNum - 1;
			if( nNewNum < 0 ) nNewNum = 0;
			this.num.setText( String.valueOf(nNewNum ));
		}catch(Exception ex ){
			return ret;
		}
		
		try{
			if( this.listener != null ){
				this.listener.onNumChanged(nOldNum, nNewNum);
				this.listener.onNumChanged(String.valueOf(nOldNum), String.valueOf(nNewNum));
			}
		}catch(Exception ex ){}
		return true;
	}
	
	/**
	 * The one-argument overloads update silently, without notifying the listener.
	 */
	public boolean setNumber(int newNum ){
		return setNumber( newNum, false );
	}
	
	public boolean setNumber(String newNum ){
		return setNumber( newNum, false );
	}
	
	/**
	 * Negative values are rejected first. The current label must also parse, otherwise the caught
	 * exception skips the write and false is returned.
	 */
	public boolean setNumber( int newNum , boolean callListener ){
		if( newNum < 0 ) return false;
		boolean ret = false;
		
		try{
			int nOldNum = Integer.parseInt( (String)this.num.getText() );
			int nNewNum = newNum;
			
			this.num.setText( String.valueOf(newNum) );
			ret = true;
			
			try{
				if( callListener && this.listener != null ){
					this.listener.onNumChanged(nOldNum, newNum);
					this.listener.onNumChanged(String.valueOf(nOldNum), String.valueOf(nNewNum));
				}
			}catch(Exception ex ){}
			
		}catch(Exception ex ){}
		return ret;
	}
	
	/**
	 * Accepts only ASCII digit strings, so "-3", "+3", "" and null all return false. A digit
	 * string too large for an int, such as "99999999999", fails parseInt and leaves the label
	 * unchanged. "007" is shown as typed, while the listener receives 7.
	 */
	public boolean setNumber( String newNum , boolean callListener ){
		boolean ret = false;
		try{
			boolean isNum = newNum.matches("[0-9]+");
			if( !isNum ) return ret;
			int nOldNum = Integer.parseInt( (String)this.num.getText() );
			int nNewNum = Integer.parseInt(newNum);
			
			this.num.setText( newNum );
			ret = true;
			
			try{
				if( callListener && this.listener != null ){
					this.listener.onNumChanged(nOldNum, nNewNum);
					this.listener.onNumChanged(String.valueOf(nOldNum), String.valueOf(nNewNum));
				}
			}catch(Exception ex ){}
			
		}catch(Exception ex ){}
		return ret;
	}

}
