/*
 * Input field that sets a copy flag when the paste item of its text context menu is chosen, for
 * other code to read and reset.
 */
package com.easemob.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天输入框：粘贴时记下 copy 标记，输入监听据此把内容重设为纯文本
 */
public class EditTexts extends EditText {

    private boolean copy;

    public EditTexts(Context context) {
        super(context);
    }

    public EditTexts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // The flag is never cleared here. It stays true until setCopy(false) is called.
            copy = true;
        }
        return super.onTextContextMenuItem(id);
    }

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }
}
