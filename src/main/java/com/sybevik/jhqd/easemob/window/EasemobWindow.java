/*
 * Long-press menu for one chat message in a list. showAtLocation with a message stores that
 * message and its adapter for the menu actions to use, shows the copy entry only for text bodies,
 * then opens the popup 20 ms later. Delete removes the message from MessageReceiveHelper and from
 * the adapter. Copy puts the text on the clipboard. Revoke sends a revoke message and puts the
 * returned message in the original's list slot. Send and collect only show a toast. The
 * one-argument showAtLocation centres the measured popup above a view.
 */
package com.sybevik.jhqd.easemob.window;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.helper.MessageSendHelper;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseListAdapter;
import com.sybevik.jhqd.utils.PopupwindowUtils;
import com.sybevik.jhqd.utils.TextStrUtils;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

/*****************************************
 * Class:    EasemobWindow
 *
 *****************************************/
public class EasemobWindow {

    private PopupwindowUtils popupWindowAll;
    private TextView window_delete_text, window_copy_text, window_send_text,window_exit_text,window_collect_text;
    private Context context;
    private View popView;
    private View  view_hour;
    /**
     * Set on every showing and read by the click handler, so the message overload must run before
     * any menu item is tapped.
     */
    private EMMessage emMessage;
    /**
     * Its public data list is edited directly by delete and revoke, followed by
     * notifyDataSetChanged.
     */
    private BaseListAdapter baseAdapter;

    public EasemobWindow(Context context){
        this.context = context;
        popView = View.inflate(context, R.layout.window_easemob_longclick, null);
        window_delete_text = (TextView) popView
                .findViewById(R.id.window_delete_text);
        view_hour = popView.findViewById(R.id.view_hour);
        window_copy_text = (TextView) popView
                .findViewById(R.id.window_copy_text);
        window_send_text = (TextView) popView
                .findViewById(R.id.window_send_text);
        window_exit_text = (TextView) popView
                .findViewById(R.id.window_exit_text);
        window_collect_text = (TextView) popView
                .findViewById(R.id.window_collect_text);
        window_delete_text.setOnClickListener(new OnNoDoubleClickListener());
        window_copy_text.setOnClickListener(new OnNoDoubleClickListener());
        window_send_text.setOnClickListener(new OnNoDoubleClickListener());
        window_exit_text.setOnClickListener(new OnNoDoubleClickListener());
        window_collect_text.setOnClickListener(new OnNoDoubleClickListener());
        popupWindowAll = new PopupwindowUtils(context, popView);
    }

    public void showAtLocation(final View parent, EMMessage emMessage, BaseListAdapter baseAdapter){
        this.emMessage = emMessage;
        this.baseAdapter = baseAdapter;

        // Copy and its divider view_hour appear only for text bodies; the copy handler casts the
        // body to EMTextMessageBody, and hiding the entry keeps that cast valid.
        if(emMessage.getBody() instanceof EMTextMessageBody){
            window_copy_text.setVisibility(View.VISIBLE);
            view_hour.setVisibility(View.VISIBLE);
        }else{
            window_copy_text.setVisibility(View.GONE);
            view_hour.setVisibility(View.GONE);
        }

        // The popup opens 20 ms later through a Handler on the calling thread's looper, not
        // immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindowAll.showAtLocationByTop(parent, popView);
            }
        },20);
    }

    /**
     * Centres the popup horizontally over parent and places its bottom edge at parent's top. E.g.
     * with parent at x=100, width 200, and popup width 80, x = 100 + 100 - 40 = 160 and y = parent
     * top - popup height.
     */
    public void showAtLocation(final View parent){
        int [] location = new int[2];
        parent.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        int height=popupWindowAll.getContentView().getMeasuredHeight();
        int width=popupWindowAll.getContentView().getMeasuredWidth();
        popupWindowAll.showAtLocation(parent,Gravity.NO_GRAVITY,
                location[0]+parent.getWidth()/2-width/2,location[1]-height);
    }

    private class  OnNoDoubleClickListener extends NoDoubleClickListener{

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.window_delete_text://删除
                    // The message is removed from the helper's store first, then from the adapter
                    // list.
                    MessageReceiveHelper.getInstance().removeMessage(emMessage);
                    popupWindowAll.dismissWindow();
                    baseAdapter.data.remove(emMessage);
                    baseAdapter.notifyDataSetChanged();
                    break;
                case R.id.window_copy_text://文本消息复制
                    EMTextMessageBody emTextMessageBody = (EMTextMessageBody)emMessage.getBody();
                    TextStrUtils.copy(emTextMessageBody.getMessage(),context);
                    Toast.makeText(context, "文本复制成功", Toast.LENGTH_SHORT).show();
                    popupWindowAll.dismissWindow();
                    break;
                case R.id.window_send_text://发送给好友
                    Toast.makeText(context, "暂未开放", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.window_exit_text://撤回
                    EMMessage message = MessageSendHelper.getInstance().sendRevokeMessage(context,emMessage);
                    // A null result means no revoke message was produced, so the menu closes and
                    // the list is left as is.
                    if(message == null){
                        popupWindowAll.dismissWindow();
                        return;
                    };
                    // Replaces in place: inserting at index pushes the original to index+1, which
                    // is then removed. E.g. an original at 3 leaves the revoke message at 3. If
                    // the original is no longer in the list, nothing changes and the popup stays
                    // open.
                    int index = baseAdapter.data.indexOf(emMessage);;
                    if(index != -1){
                        baseAdapter.data.add(index,message);
                        baseAdapter.data.remove(index+1);
                        popupWindowAll.dismissWindow();
                        baseAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.window_collect_text://收藏
                    Toast.makeText(context, "暂未开放", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    }
}
