/*
 * Keeps calendar goals and their entries in two tables, each reached through its own BaseDBDao
 * built in the constructor. A goal carries a collection of its entries. add writes each entry
 * before the goal row. delete and userLoginOut remove each entry one at a time before deleting the
 * goal itself. The single-entry methods work on the entry table alone and leave the goal row
 * untouched.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.calendar.CalendarGoalBean;
import com.sybevik.jhqd.bean.calendar.CalendarOneBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.Collection;
import java.util.List;

public class CalendarDao {

    /**
     * dao holds goal rows and oneDao holds entry rows; the two are kept in step only by the
     * methods that walk a goal's collection.
     */
    private BaseDBDao<CalendarGoalBean> dao ;
    private BaseDBDao<CalendarOneBean> oneDao ;

    public CalendarDao(){
        dao = new BaseDBDao<>(CalendarGoalBean.class);
        oneDao = new BaseDBDao<>(CalendarOneBean.class);
    }

    /**
     * Clears every stored goal together with the entries it carries, deleting each goal by its
     * challenge id. It returns at once when the query gives null or an empty list.
     */
    public void userLoginOut(){
        List<CalendarGoalBean> calendarGoalBeans = queryAll();
        if(calendarGoalBeans == null || calendarGoalBeans.size() == 0){
            return;
        }
        for (CalendarGoalBean calendarGoalBean : calendarGoalBeans) {
            Collection<CalendarOneBean> calendarOneBeans = calendarGoalBean.getCalendarOneBeans();
            if(calendarOneBeans != null && calendarOneBeans.size() > 0){
                for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                    deleteOne(calendarOneBean);
                }
            }
            dao.deleteDataById(calendarGoalBean.getChallengeId());
        }
    }

    /**
     * The entries are inserted first, then the goal. A null goal returns 0; otherwise the result
     * is the goal insert's result alone, and the entry inserts' results are ignored.
     */
    public int add(CalendarGoalBean calendarBean) {
        if(null == calendarBean){
            return 0 ;
        }
        Collection<CalendarOneBean> calendarOneBeans = calendarBean.getCalendarOneBeans();
        if(calendarOneBeans.size() > 0){
            for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                oneDao.insertData(calendarOneBean);
            }
        }
        int i = dao.insertData(calendarBean);
        return i;
    }

    public int update(CalendarGoalBean calendarBean) {
        if(null == calendarBean){
            return 0 ;
        }
        return dao.updateData(calendarBean);
    }

    /**
     * The goal is loaded first so its entries can be found and deleted before the goal row. If no
     * goal has this id, the method returns 0 and deletes nothing.
     */
    public int delete(int id) {
        CalendarGoalBean calendarBean = queryById(id);
        if(null == calendarBean){
            return 0 ;
        }
        Collection<CalendarOneBean> calendarOneBeans = calendarBean.getCalendarOneBeans();
        if(calendarOneBeans.size() > 0){
            for (CalendarOneBean calendarOneBean : calendarOneBeans) {
                deleteOne(calendarOneBean);
            }
        }
        return dao.deleteDataById(id);
    }

    public List<CalendarGoalBean> queryAll() {
        return dao.queryAll();
    }

    public CalendarGoalBean queryById(int id) {
        return (CalendarGoalBean) dao.queryById(id);
    }

    /**
     * Entries are keyed by a long event id, while goals are looked up by an int id.
     */
    public CalendarOneBean queryOneById(long eventId){
        return  (CalendarOneBean) oneDao.queryById(eventId);
    }

    public int deleteOne(CalendarOneBean calendarOneBean){
        return oneDao.deleteData(calendarOneBean);
    }

    public int updateOne(CalendarOneBean calendarOneBean){
        return oneDao.updateData(calendarOneBean);
    }

    public int addOne(CalendarOneBean calendarOneBean){
        return oneDao.insertData(calendarOneBean);
    }

}
