/*
 * Presenter that only wires an ILoterryView to a newly created LoterryModel and declares no
 * request methods beyond those inherited from BasePresenter.
 */
package com.sybevik.jhqd.presenter.loterry;

import com.sybevik.jhqd.model.loterry.LoterryModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.loterry.ILoterryView;

public class LoterryPresenter extends BasePresenter<ILoterryView, LoterryModel> {

    public LoterryPresenter(ILoterryView mView) {
        super(mView);
        mModel = new LoterryModel();
    }

}
