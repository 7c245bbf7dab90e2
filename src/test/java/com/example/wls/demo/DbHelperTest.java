/*
 * Checks the local tables through their helpers. Each insert with an existing key updates that row
 * in place instead of adding one: categories are keyed by name, users by mobile number and drafts
 * by save time. Deleting a key twice is harmless. Lookups of a missing key give 0, null or an
 * empty string, depending on the helper. Each test first clears its table, so the counts it checks
 * are absolute.
 */
package com.example.wls.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import db.Classification;
import db.ClassificationHelper;
import db.PushCache;
import db.PushCacheHelper;
import db.User;
import db.UserHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Insert-or-update, query and delete of the local tables, each keyed as its helper keys it. */
public class DbHelperTest extends AppTestBase {
    @Test
    public void categoriesAreKeyedByNameAndKeepTheirPlaceWhenUpdated() {
        ClassificationHelper helper = new ClassificationHelper(RuntimeEnvironment.getApplication());
        helper.deleteAllClass();
        helper.intsertCalss("推荐", 1, 0);
        helper.intsertCalss("科技", 2, 3);
        // Inserting 推荐 again updates the existing row rather than adding one. searchClass then
        // gives 1 while the row exists and 0 after it is deleted.
        helper.intsertCalss("推荐", 5, 9);
        assertEquals(1, helper.searchClass("推荐"));
        List<Classification> list = helper.queryList();
        // The updated 推荐 keeps its first place but now carries 9, and the " more" suffix catches
        // any extra row.
        assertEquals("推荐9 科技3", list.get(0).getName() + list.get(0).getClassify() + " " + list.get(1).getName()
                + list.get(1).getClassify() + (list.size() > 2 ? " more" : ""));
        helper.deleteClass("推荐");
        // A second delete of the same name is harmless.
        helper.deleteClass("推荐");
        assertEquals("科技", helper.queryList().get(0).getName());
        assertEquals(0, helper.searchClass("推荐"));
    }

    @Test
    public void usersAreKeyedByMobile() {
        UserHelper helper = new UserHelper(RuntimeEnvironment.getApplication());
        helper.deleteAllUser();
        helper.intsertUser("1", "a.png", "甲", "", "1", "13800000001");
        helper.intsertUser("2", "b.png", "乙", "", "2", "13800000002");
        // The same mobile number replaces 甲 with 丙 and the new head image, so there are still two
        // users.
        helper.intsertUser("1", "c.png", "丙", "签名", "1", "13800000001");
        assertEquals(2, helper.queryList().size());
        User user = helper.searchUserData("13800000001");
        assertEquals("1 丙 c.png", user.getUser_id() + " " + user.getUsername() + " " + helper.searchUserHead("13800000001"));
        helper.deleteUser("13800000001");
        helper.deleteUser("13800000001");
        // A missing user gives null from searchUserData but an empty string from searchUserHead.
        assertNull(helper.searchUserData("13800000001"));
        assertEquals("", helper.searchUserHead("13800000001"));
        assertEquals("乙", helper.queryList().get(0).getUsername());
    }

    @Test
    public void draftsAreKeyedBySaveTimeAndListedPerAuthorInSaveOrder() {
        PushCacheHelper helper = new PushCacheHelper(RuntimeEnvironment.getApplication());
        helper.deleteAllPush();
        helper.intsertPush("13800000001", "一", "<p>1</p>", "3", "科技", 1000L);
        helper.intsertPush("13800000002", "二", "<p>2</p>", "6", "美食", 2000L);
        helper.intsertPush("13800000001", "三", "<p>3</p>", "4", "电影", 3000L);
        // Save time 1000 is the key, so 一 is overwritten by 一改 and keeps its place before 三.
        helper.intsertPush("13800000001", "一改", "<p>1b</p>", "5", "文化", 1000L);
        List<PushCache> mine = helper.searchAllPush("13800000001");
        assertEquals("一改 三", mine.get(0).getTitle() + " " + mine.get(1).getTitle() + (mine.size() > 2 ? " more" : ""));
        PushCache draft = helper.searchPushs(1000L);
        assertEquals("<p>1b</p> 5 文化", draft.getContent() + " " + draft.getClassify_id() + " " + draft.getClassify_name());
        // An author with no drafts gets null, not an empty list.
        assertNull(helper.searchAllPush("13800000003"));
        helper.deletePush(1000L);
        assertNull(helper.searchPushs(1000L));
        // Two of the three rows remain after the draft with save time 1000 is deleted.
        assertEquals(2, helper.queryList().size());
    }
}
