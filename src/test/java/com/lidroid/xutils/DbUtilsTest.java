package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmeto.yuba.service.draft.Draft;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
    private static DbUtils open(int version, List<String> upgrades) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("drafts.db");
        config.setDbVersion(version);
        config.setDbUpgradeListener((db, oldV, newV) -> upgrades.add(oldV + "->" + newV));
        return DbUtils.create(config);
    }

    /** A draft saved through the annotations is found by its identify column, updated, and deleted. */
    @Test
    public void draftRoundTrip() throws Exception {
        List<String> upgrades = new ArrayList<>();
        DbUtils db = open(1, upgrades);
        Draft d = new Draft();
        d.identify = "post-1";
        d.title = "t";
        d.content = "hello";
        d.voteType = 2;
        d.expiredTime = 1234567890123L;
        db.save(d);

        Draft found = db.findFirst(Selector.from(Draft.class).where("identify", "=", "post-1"));
        assertEquals("hello", found.content);
        assertEquals(2, found.voteType);
        assertEquals(1234567890123L, found.expiredTime);
        assertEquals(d.id, found.id);

        found.content = "changed";
        db.update(found, WhereBuilder.b("identify", "=", "post-1"));
        assertEquals("changed", db.<Draft>findFirst(Selector.from(Draft.class).where("identify", "=", "post-1")).content);

        open(2, upgrades);
        assertEquals("[1->2]", upgrades.toString());

        db.delete(found);
        assertNull(db.findFirst(Selector.from(Draft.class).where("identify", "=", "post-1")));
    }
}
