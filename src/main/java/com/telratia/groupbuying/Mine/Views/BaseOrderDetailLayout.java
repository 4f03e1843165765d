/*
 * Shared base for the order detail layouts. It keeps the creating Context and holds one optional
 * OrderDetailListener, which subclasses call when the user chooses pay, refund, confirm receipt or
 * add comment. It also manages a single ProgressDialog that callers show and dismiss around slow
 * work.
 */
package com.telratia.groupbuying.Mine.Views;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseOrderDetailLayout extends LinearLayout {

    /**
     * Callbacks a host registers to act on taps in the detail views. Subclasses check for null
     * before each call, so leaving the listener unset makes those taps do nothing.
     */
    public static interface OrderDetailListener {
        public void onPay();

        public void onRefund();

        public void onConfirmReceipt();

        public void onAddComment();
    }

    protected Context context = null;

    protected ProgressDialog progressDialog = null;

    protected OrderDetailListener orderDetailListener = null;

    public BaseOrderDetailLayout(Context context) {
        super(context);

        this.context = context;
    }

    public BaseOrderDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public BaseOrderDetailLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public void setOrderDetailListener(OrderDetailListener l) {
        this.orderDetailListener = l;
    }

    public void showProgressDialog(Context context, String message) {
        // Dismisses any dialog already held first, so a repeated call does not leave the earlier
        // dialog on screen with no reference to it.
        this.dismissProgressDialog();
        // 展开进度对话框
        this.progressDialog = new ProgressDialog(context);

        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

    public boolean isProgressDialogShowing() {
        // Returns false when no dialog has been created yet. dismissProgressDialog keeps the
        // reference, so after it this reports the dialog's own state.
        return (this.progressDialog == null) ? false : this.progressDialog
                .isShowing();
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
    }

}
