package com.seltador.facelink.ui.chat.widget.inputbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.seltador.facelink.ui.chat.widget.inputbox.bean.Emojicon;
import com.seltador.facelink.ui.chat.widget.inputbox.emoji.Symbols;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat input box: an emoji button, a text box and a send button in a row, and under them an emoji
 * panel that the emoji button opens and closes. Send hands the text to
 * OnOperationListener.send and empties the box; an emoji from the panel goes to selectedEmoji and
 * the panel's last key, backspace, to selectedBackSpace. The child views are built here in code.
 */
public class KJChatKeyboard extends LinearLayout {

    private static final int PANEL_HEIGHT_DP = 200;
    private static final int PANEL_COLUMNS = 7;
    private static final Emojicon BACKSPACE = Emojicon.fromChar('\u232b');

    private EditText mEditText;
    private GridView mEmojiPanel;
    private OnOperationListener mListener;
    private List<String> mFaceData = new ArrayList<String>();

    public KJChatKeyboard(Context context) {
        super(context);
        initViews();
    }

    public KJChatKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);

        Button emojiButton = new Button(getContext());
        emojiButton.setText("\u263a");
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow()) {
                    hideLayout();
                } else {
                    hideKeyboard(getContext());
                    mEmojiPanel.setVisibility(VISIBLE);
                }
            }
        });

        mEditText = new EditText(getContext());
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayout();
            }
        });

        Button sendButton = new Button(getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.send(mEditText.getText().toString());
                mEditText.setText("");
            }
        });

        row.addView(emojiButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<String> keys = new ArrayList<String>();
        for (Emojicon emojicon : Symbols.DATA) {
            keys.add(emojicon.getValue());
        }
        keys.add(BACKSPACE.getValue());
        mEmojiPanel = new GridView(getContext());
        mEmojiPanel.setNumColumns(PANEL_COLUMNS);
        mEmojiPanel.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, keys));
        mEmojiPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < Symbols.DATA.length) {
                    mListener.selectedEmoji(Symbols.DATA[position]);
                } else {
                    mListener.selectedBackSpace(BACKSPACE);
                }
            }
        });
        mEmojiPanel.setVisibility(GONE);
        int panelHeight = (int) (PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
        addView(mEmojiPanel, new LayoutParams(LayoutParams.MATCH_PARENT, panelHeight));
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.mListener = listener;
    }

    public EditText getEditTextBox() {
        return mEditText;
    }

    /**
     * Keeps the paths of face pictures. This box has no face panel, so they are only kept.
     */
    public void setFaceData(List<String> faceData) {
        this.mFaceData = faceData;
    }

    /**
     * Whether the emoji panel is open.
     */
    public boolean isShow() {
        return mEmojiPanel.getVisibility() == VISIBLE;
    }

    /**
     * Closes the emoji panel.
     */
    public void hideLayout() {
        mEmojiPanel.setVisibility(GONE);
    }

    /**
     * Hides the soft keyboard if it is showing for the text box.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
