/*
 * Checks the app's local storage. It covers the tables DatabaseHelper creates on a new install,
 * the upgrade of a version-20 file to version 23 with its rows kept, the round trip of a story
 * with its pages and collections through DatabaseManager, and how SharedPrefs stores a blank
 * free-days value. Each test assumes it starts from an empty database and default preferences; for
 * example, the round-trip test asserts that getAllStory is null first.
 */
package com.tortetor.app.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortetor.app.AppTestSupport;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.db.model.DBUser;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.core.model.StoryCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads sqlite_master rows of type 'table'. These include internal tables such as
     * android_metadata, so the tests check with containsAll rather than equality.
     */
    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    @Test
    public void aNewInstallHasTheFiveTables() {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        assertTrue(tables(db).containsAll(Arrays.asList("DBStory", "DBCollection", "DBUser", "DBUpComing", "SubscriptionData")));
        // A new install must already be at version 23; otherwise the next open would run the
        // upgrade path.
        assertEquals(23, db.getVersion());
        // A new install leaves the creation flag at 1, which the upgrade test sets by hand.
        assertEquals(1, SharedPrefs.getDBCreate(context));
    }

    @Test
    public void aVersion20InstallUpgradesTo23KeepingItsRows() {
        // Version 20's tables: today's columns but those the upgrade to 23 adds.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Tortetor.sqlite"), null);
        // The table and column names must match what the upgrade expects to alter. DBUpComing and
        // SubscriptionData do not exist yet, so the upgrade has to create them before getSubData
        // and getUpcoming can read them.
        old.execSQL("CREATE TABLE `DBStory` (`name` VARCHAR, `label` VARCHAR, `description` VARCHAR, `writer` VARCHAR, "
                + "`art` VARCHAR, `narration` VARCHAR, `id` VARCHAR, `image` VARCHAR, `audio` VARCHAR, `themeId` VARCHAR, "
                + "`lastUpdatedDate` VARCHAR, `isFavorite` BOOLEAN, `zipUrl` VARCHAR, `pages` BLOB, `collections` BLOB, "
                + "`isFav` INTEGER, `isRead` INTEGER, `paid` VARCHAR, PRIMARY KEY (`id`))");
        old.execSQL("CREATE TABLE `DBCollection` (`name` VARCHAR, `label` VARCHAR, `description` VARCHAR, `id` VARCHAR, "
                + "`image` VARCHAR, `lastUpdateTimestamp` VARCHAR, `storyCount` VARCHAR, `themeId` VARCHAR, PRIMARY KEY (`id`))");
        old.execSQL("CREATE TABLE `DBUser` (`userId` VARCHAR, `name` VARCHAR, `email` VARCHAR, `deviceId` VARCHAR, "
                + "`deviceType` VARCHAR, `osVersion` VARCHAR, `subscribed` VARCHAR, `status` VARCHAR, "
                + "`sendNotification` VARCHAR, `freeUpto` VARCHAR, `referalCode` VARCHAR, PRIMARY KEY (`userId`))");
        ContentValues story = new ContentValues();
        story.put("id", "9");
        story.put("name", "Kept story");
        story.put("isFav", 1);
        // Only some columns are filled; the rest stay NULL in the old row.
        old.insert("DBStory", null, story);
        ContentValues user = new ContentValues();
        user.put("userId", "4");
        user.put("email", "kept@example.com");
        old.insert("DBUser", null, user);
        // With the stored version at 20, the next open by DatabaseHelper runs its upgrade from 20
        // to 23 instead of creating the tables.
        old.setVersion(20);
        old.close();
        // Sets the same flag a new install leaves, so this file differs from a current install
        // only in its schema.
        SharedPrefs.setDBCreate(context, 1);

        // Opens the file, which triggers the upgrade before any query runs.
        DatabaseManager manager = DatabaseManager.getInstance(context);
        DBStory kept = manager.getStory("9");
        assertEquals("Kept story", kept.getName());
        assertEquals(1, kept.getIsFav());
        // isDownloaded is not in the version-20 table, so the kept row reads 0 after the upgrade;
        // the same holds for referralDays on the user.
        assertEquals(0, kept.getIsDownloaded());
        DBUser keptUser = manager.getUser();
        assertEquals("kept@example.com", keptUser.getEmail());
        assertEquals(0, keptUser.getReferralDays());
        // Both tables exist after the upgrade but hold no rows, and an empty table reads as null.
        assertNull(manager.getSubData());
        assertNull(manager.getUpcoming());
        assertEquals(23, manager.getDatabaseHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void aStoryWithPagesAndCollectionsSurvivesASaveAndALoad() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        // An empty table yields null rather than an empty list, and a null story or collection is
        // refused with false.
        assertNull(manager.getAllStory());
        assertNull(manager.getUser());
        assertFalse(manager.addStory(null));
        assertFalse(manager.addCollection(null));

        DBStory story = new DBStory();
        story.setId("12");
        story.setName("Saved");
        Page page = new Page();
        page.setText("Once upon a time");
        page.setRead(true);
        // Pages and collections are stored in the BLOB columns (see the schema above), so these
        // nested lists have to survive being written and read back.
        story.setPages(new ArrayList<>(Arrays.asList(page)));
        StoryCollection collection = new StoryCollection();
        collection.setCollectionId("3");
        story.setCollections(new ArrayList<>(Arrays.asList(collection)));
        assertTrue(manager.addStory(story));

        // One shared manager, not a new database helper on each call.
        assertSame(manager, DatabaseManager.getInstance(context));
        // Index 0 is the only stored story, read again through the shared instance.
        DBStory loaded = DatabaseManager.getInstance(context).getAllStory().get(0);
        assertEquals("Once upon a time", loaded.getPages().get(0).getText());
        assertTrue(loaded.getPages().get(0).isRead());
        assertEquals("3", loaded.getCollections().get(0).getCollectionId());

        // After the delete, the table is empty again, which reads as null.
        assertTrue(manager.deleteStory(loaded));
        assertNull(manager.getAllStory());
    }

    @Test
    public void aBlankFreeDaysValueIsStoredAsZero() {
        SharedPrefs.setFreeDays(context, "12");
        assertEquals("12", SharedPrefs.getFreeDays(context));
        // A value made only of spaces is stored as "0", while a real number such as "12" is kept
        // as it is.
        SharedPrefs.setFreeDays(context, "  ");
        assertEquals("0", SharedPrefs.getFreeDays(context));
    }
}
