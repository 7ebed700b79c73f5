/*
 * Declares an empty model that adds nothing to BaseModel and carries only inherited behaviour.
 */
package com.sybevik.jhqd.model.friend;

import com.sybevik.jhqd.model.base.BaseModel;

public class FriendModel extends BaseModel {

}
