/*
 * Stores, loads and removes Draft rows through an xUtils DbUtils handle obtained from
 * DatabaseUtils, and treats the identify column as the draft's key. Each operation first looks up
 * a row by identify. Database errors are printed and swallowed, so callers see either no effect or
 * a null result.
 */
package com.evmeto.yuba.service.draft;

import android.content.Context;

import com.evmeto.yuba.util.DatabaseUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class DraftMgrImpl implements IDraftMgr{
    private DbUtils dbUtils;

    public DraftMgrImpl(Context context) {
        dbUtils = DatabaseUtils.getDbUtils(context);
    }

    @Override
    public void saveOrUpdate(Draft draft) {
        try {
            // Looking up by identify first means a repeated save with the same key overwrites the
            // existing row instead of adding a second one.
            Draft oldDraft = dbUtils.findFirst(Selector.from(Draft.class)
                    .where("identify", "=", draft.identify));
            if (oldDraft == null) {
                dbUtils.save(draft);
            } else {
                // The fields are copied onto the loaded row so it keeps its stored _id; identify
                // stays unchanged because it already matched.
                oldDraft.title = draft.title;
                oldDraft.content = draft.content;
                oldDraft.option = draft.option;
                oldDraft.voteType = draft.voteType;
                oldDraft.expiredType = draft.expiredType;
                oldDraft.expiredTime = draft.expiredTime;

                dbUtils.update(oldDraft, WhereBuilder.b("identify", "=", draft.identify));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Draft get(String identify) {
        Draft draft = null;
        try {
            draft = dbUtils.findFirst(Selector.from(Draft.class)
                    .where("identify", "=", identify));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return draft;
    }

    @Override
    public void delete(String identify) {
        try {
            Draft oldDraft = dbUtils.findFirst(Selector.from(Draft.class)
                    .where("identify", "=", identify));
            if (oldDraft != null) {
                // Only the first matching row is removed, which covers the case of one row per
                // identify as saveOrUpdate writes them.
                dbUtils.delete(oldDraft);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
