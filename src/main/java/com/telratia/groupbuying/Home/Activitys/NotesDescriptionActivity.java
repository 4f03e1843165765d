/*
 * Lets the user type a free-text note and hands it back to the caller as an activity result. A
 * caller starts it through jumpTo, optionally passing existing notes that prefill the text box. It
 * then reads the RESULT_CONTENT extra in its result callback for REQUEST_CODE 1000. Only the
 * confirm button sets a result.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;

public class NotesDescriptionActivity extends BaseActivity {
    public static int REQUEST_CODE = 1000;
    public static String RESULT_CONTENT = "RESULT_CONTENT";
    private Context context = this;
    private EditText notes_description_content = null;
    private Button notes_description_confirm = null;

    /**
     * Opens the editor with an empty text box.
     */
    public static boolean jumpTo(Context context) {
        return NotesDescriptionActivity.jumpTo(context, null);
    }

    /**
     * The context must be an Activity because startActivityForResult is used; otherwise the cast
     * throws and false is returned. A null notes value leaves the extra out, so the box starts
     * empty.
     */
    public static boolean jumpTo(Context context, String notes) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, NotesDescriptionActivity.class);
            if (notes != null) {
                intent.putExtra(RESULT_CONTENT, notes);
            }
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            ret = true;
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_notes_description);
        initView();
        initInfo();
        setListener();
    }

    private void initView() {
        notes_description_content = (EditText) findViewById(R.id.notes_description_content);
        notes_description_confirm = (Button) findViewById(R.id.notes_description_confirm);
    }

    private void initInfo() {
        bindExit();
        setHeadName("备注说明");
        // The same RESULT_CONTENT key carries the notes in and carries the edited text back out.
        String notes = getIntent().getStringExtra(RESULT_CONTENT);
        if (notes != null) {
            notes_description_content.setText(notes);
        }
    }

    private void setListener() {
        notes_description_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWtihResult();
            }
        });
    }

    private void finishWtihResult() {
        String content = notes_description_content.getText().toString();
        // Ensures the returned extra is always a string, "" at worst.
        if (content == null) {
            content = "";
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_CONTENT, content);
        // setResult has to come before finish for the result to be delivered with this screen's
        // close.
        setResult(RESULT_OK, intent);
        finish();
    }

}
