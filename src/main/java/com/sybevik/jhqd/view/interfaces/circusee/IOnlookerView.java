package com.sybevik.jhqd.view.interfaces.circusee;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * 围观页面
 */
public interface IOnlookerView extends IBaseView {
}
