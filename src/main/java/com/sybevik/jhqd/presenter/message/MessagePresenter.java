/*
 * Presenter for the message screen. It pairs an IMessageView with a MessageModel that it builds
 * itself. Two methods pass their arguments straight to the model, one along with an HTTP callback
 * from the caller. backGoToGoalFugou skips the model and opens GoalFugouFinalOneActivity from the
 * given context.
 */
package com.sybevik.jhqd.presenter.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.message.MessageModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalOneActivity;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

public class MessagePresenter extends BasePresenter<IMessageView,MessageModel>
{

    public MessagePresenter(IMessageView mView)
    {
        super(mView);
        // Both forwarding methods below read mModel, so they rely on this assignment made right
        // after the base constructor.
        mModel = new MessageModel();
    }

    public void selectLastSignId(int changeId, RetrofitManage.OnHttpResponse onHttpResponse)
    {
        mModel.selectLastSignId(changeId,onHttpResponse);
    }

    public void selectSimpleReplyList()
    {
        mModel.selectSimpleReplyList();
    }

    public void backGoToGoalFugou(Context context, int challgenId, String title, int repeatNum)
    {
        Intent intent = new Intent(context, GoalFugouFinalOneActivity.class);
        Bundle bundle = new Bundle();
        // The opened screen always gets pageNum 1 and isSuccess 0. Only title, challengeId and
        // repeatNum come from the arguments.
        bundle.putInt("pageNum", 1);
        bundle.putString("title",title);
        bundle.putInt("challengeId",challgenId);
        bundle.putInt("repeatNum",repeatNum);
        bundle.putInt("isSuccess",0);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
