/*
 * View contract for circusee screens that adds nothing beyond IBaseView.
 */
package com.sybevik.jhqd.view.interfaces.circusee;

import com.sybevik.jhqd.view.interfaces.base.IBaseView;

public interface ICircuseeView extends IBaseView {
}
