/*
 * Saves joke records and their attachments through two ORMLite DAOs, and reads them back by flag.
 * saveJoke gives each attachment a new UUID key and stores it. It then keeps the keys on the joke
 * as one comma-joined string and stores the joke. getJoke splits that string and queries each key
 * to rebuild the attachment list. A SQLException is printed and skipped, so a failed row is left
 * out and the loop goes on.
 */
package com.ixlaren.clcw.home.ormlitdb;

import android.content.Context;

import com.ixlaren.clcw.MyApplication;
import com.ixlaren.clcw.home.bean.AttachmentUrlBean;
import com.ixlaren.clcw.home.bean.JokeBeanContent;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Title 说明： 该类提供段子内容及其附件的存储和查询
 */
public class SaveJokeService {

    /**
     * Both DAOs come from the application-wide database helper, so every instance works on the
     * same tables.
     */
    private Dao<JokeBeanContent, String> jokeDao;

    private Dao<AttachmentUrlBean, String> attachmentDao;

    /**
     * The context argument is not used; the DAOs are taken from MyApplication.
     */
    public SaveJokeService(Context context) {
        jokeDao = MyApplication.getDatabaseHelper().getJokeDao();
        attachmentDao = MyApplication.getDatabaseHelper().getAttachmentDao();
    }

    /**
     * Changes each bean in place: its attachments get keys, and the joke gets the attachment-id
     * string and the flag before it is written.
     */
    public void saveJoke(List<JokeBeanContent> beans, String flag) {
        for (int i = 0; i < beans.size(); i++) {
            // 循环存储附件表
            StringBuffer ids = new StringBuffer("");
            // A null attachment list is treated as empty, which leaves the id string as "".
            for (int j = 0; beans.get(i).getAttachmentUrl() != null && j < beans.get(i).getAttachmentUrl().size(); j++) {
                String primaryId = UUID.randomUUID().toString().replace("-", "");
                beans.get(i).getAttachmentUrl().get(j).setPrimaryId(primaryId);
                // Each key is followed by a comma, e.g. "k1,k2,", which split(",") in getJoke
                // reads as two ids.
                ids.append(primaryId + ",");
                try {
                    attachmentDao.createOrUpdate(beans.get(i).getAttachmentUrl().get(j));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            String attachmentIds = ids.toString();
            // 循环存储具体段子表信息
            beans.get(i).setAttachmentIds(attachmentIds);// 存入附件id
            beans.get(i).setFlag(flag);// 存入类型

            try {
                // The new keys differ on every call, so saving the same joke again writes new
                // attachment rows rather than updating the old ones.
                jokeDao.createOrUpdate(beans.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<JokeBeanContent> getJoke(String flag) {
        List<JokeBeanContent> jokeList = new ArrayList<JokeBeanContent>();
        try {
            // Newest first, since orderBy is given ascending=false; if the query fails, the empty
            // list from above is returned.
            jokeList = jokeDao.queryBuilder().orderBy("releaseTime", false).where().eq("flag", flag).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < jokeList.size(); i++) {
            List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
            List<AttachmentUrlBean> attachmentBean = null;
            String attachmentIds = jokeList.get(i).getAttachmentIds();
            if (attachmentIds != null && !"".equals(attachmentIds)) {
                String[] ids = attachmentIds.split(",");
                for (int j = 0; j < ids.length; j++) {
                    try {
                        attachmentBean = attachmentDao.queryBuilder().where().eq("primaryId", ids[j]).query();
                        attachmentUrlBeans.addAll(attachmentBean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Every returned joke gets a non-null list, which is empty when it has no ids.
            jokeList.get(i).setAttachmentUrl(attachmentUrlBeans);
        }

        return jokeList;
    }
}
