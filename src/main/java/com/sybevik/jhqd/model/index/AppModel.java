/*
 * Declares an empty BaseModel subclass; all of its behavior comes from BaseModel.
 */
package com.sybevik.jhqd.model.index;

import com.sybevik.jhqd.model.base.BaseModel;

public class AppModel extends BaseModel{

}
