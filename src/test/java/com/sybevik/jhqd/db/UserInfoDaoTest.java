/*
 * Round-trips one user through UserInfoDao's two stores, the user info and the login info, both
 * filled from the same bean. Both are cleared first so that rows left by other tests don't count,
 * and an empty store must read back as null.
 */
package com.sybevik.jhqd.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.db.dao.UserInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session restore at start rests on the user store: UserInfoDao over the database BaseDBHelper creates. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    @Test
    public void storedUserReadsBackWholeAndMissingUserReadsAsNone() {
        UserInfoDao dao = new UserInfoDao();
        dao.deleteUserInfo();
        dao.deleteUserLoginInfo();
        assertNull(dao.queryUserInfo());
        assertNull(dao.queryUserLoginInfo());

        UserInfoBeanNew user = new UserInfoBeanNew();
        user.setUserId(42);
        user.setUserName("zhangsan");
        user.setPassword("e14fcd72fc01736928c70c08a0328de5");
        user.setPhone("13800000000");
        user.setHxUserName("hx42");
        dao.insertUserInfo(user);
        // The same bean fills both stores, and the login record must read back with the bean's id,
        // password and chat name.
        dao.insertUserLoginInfo(user);

        UserInfoBeanNew back = dao.queryUserInfo();
        assertEquals(42, back.getUserId());
        assertEquals("zhangsan", back.getUserName());
        assertEquals("13800000000", back.getPhone());
        UserLoginBean login = dao.queryUserLoginInfo();
        assertEquals(42, login.getUserId());
        assertEquals("e14fcd72fc01736928c70c08a0328de5", login.getPassword());
        assertEquals("hx42", login.getHxUserName());

        // Deleting empties both stores again, so each query is back to null.
        dao.deleteUserInfo();
        dao.deleteUserLoginInfo();
        assertNull(dao.queryUserInfo());
        assertNull(dao.queryUserLoginInfo());
    }
}
