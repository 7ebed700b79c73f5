/*
 * Presenter for another user's profile. It pairs an IOthersView with an OthersModel that it
 * creates itself. Every method forwards its user id, page number or type to the model unchanged,
 * and no method checks its arguments.
 */
package com.sybevik.jhqd.presenter.others;

import com.sybevik.jhqd.model.others.OthersModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.others.IOthersView;

import rx.Subscription;

public class OthersPresenter extends BasePresenter<IOthersView,OthersModel>
{

    public OthersPresenter(IOthersView mView)
    {
        super(mView);
        mModel = new OthersModel();
    }

    public void hisUserInfo(int userid)
    {
        mModel.hisUserInfo(userid);
    }

    /**
     * The three list methods that return an rx Subscription hand it back, so the caller can
     * unsubscribe. The void methods give the caller no handle.
     */
    public Subscription hisChallengesList(final int userid, int pagenum)
    {
        return mModel.hisChallengesList(userid,pagenum);
    }

    public void selectVodList(int userid, int pageNum)
    {
        mModel.selectVodList(userid,pageNum);
    }

    public Subscription hisOnLookerChallenges(int userId, int pageNum)
    {
        return mModel.hisOnLookerChallenges(userId,pageNum);
    }

    public Subscription hisOverOnlookerChallenges(int userId, int pageNum)
    {
        return mModel.hisOverOnlookerChallenges(userId,pageNum);
    }

    public void selectAlbumList(int userid)
    {
        mModel.selectAlbumList(userid);
    }

    public void userFollow(int uid, int type)
    {
        mModel.userFollow(uid,type);
    }
}
