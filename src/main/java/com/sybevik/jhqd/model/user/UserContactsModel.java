/*
 * Adds nothing to BaseModel: it has no fields or methods of its own.
 */
package com.sybevik.jhqd.model.user;

import com.sybevik.jhqd.model.base.BaseModel;

public class UserContactsModel extends BaseModel {

}
