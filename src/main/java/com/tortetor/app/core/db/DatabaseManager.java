/*
 * Wraps DatabaseHelper with simple add, read, clear and delete calls for the five stored types,
 * each going through the helper's cached Dao for that table. A shared instance is created on the
 * first getInstance or init call and reused afterwards. The data methods catch SQLException
 * themselves: add and delete calls report failure as false, reads as null, and clear calls only
 * print the error. Reads that return one object take the first row found, and list reads turn an
 * empty result into null.
 */
package com.tortetor.app.core.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.db.model.DBUpComing;
import com.tortetor.app.core.db.model.DBUser;
import com.tortetor.app.core.db.model.SubscriptionData;

import java.sql.SQLException;
import java.util.List;

public class DatabaseManager {

    private static final String TAG = DatabaseManager.class.getSimpleName();
    private static DatabaseManager instance = null;
    Context context;
    /**
     * Each DatabaseManager owns its own DatabaseHelper. A manager built through the public
     * constructor therefore uses a separate helper from the shared instance.
     */
    private DatabaseHelper databaseHelper;

    public DatabaseManager(Context context) {
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * The shared instance lives as long as the process, so it keeps the application context.
     */
    public static DatabaseManager getInstance(Context context) {
        if (null == instance) {
            instance = new DatabaseManager(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Sets the shared instance only if none exists, keeping the given context as it is, while
     * getInstance keeps the application context. Whichever of the two runs first decides which
     * context the shared helper holds.
     */
    public static void init(Context context) {
        if (null == instance) {
            instance = new DatabaseManager(context);
        }

    }

    /**
     * Writes through createOrUpdate, which updates the row whose id matches the object's id field
     * or inserts a new one. Returns false for null input or a SQLException. The other add methods
     * work the same way for their own tables.
     */
    public boolean addCollection(DBCollection collection) {

        if (collection == null)
            return false;

        try {
            Dao<DBCollection, Integer> collectionDao = getDatabaseHelper().getCollectionDao();
            collectionDao.createOrUpdate(collection);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean addStory(DBStory story) {

        if (story == null)
            return false;

        try {
            Dao<DBStory, Integer> storyDao = getDatabaseHelper().getStoryDao();
            storyDao.createOrUpdate(story);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean addSubData(SubscriptionData data) {

        if (data == null)
            return false;

        try {
            Dao<SubscriptionData, Integer> dataDao = getDatabaseHelper().getSubDataDao();

            dataDao.createOrUpdate(data);
            return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean addUpcoming(DBUpComing data) {

        if (data == null)
            return false;

        try {
            Dao<DBUpComing, Integer> dataDao = getDatabaseHelper().getUpcomingDao();

            dataDao.createOrUpdate(data);
            return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean addUser(DBUser user) {

        if (user == null)
            return false;

        try {
            Dao<DBUser, Integer> userDao = getDatabaseHelper().getUserDao();

            userDao.createOrUpdate(user);
            return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes the rows of all five tables but keeps the tables themselves. Tables are cleared in
     * this order, and a failure on one leaves the tables after it untouched.
     */
    public void clearDatabase() {
        try {
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), DBStory.class);
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), DBCollection.class);
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), DBUser.class);
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), DBUpComing.class);
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), SubscriptionData.class);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the SubscriptionData rows, so getSubData returns null until addSubData runs
     * again.
     */
    public void clearPricingData() {
        try {
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), SubscriptionData.class);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearUpComing() {
        try {
            TableUtils.clearTable(getDatabaseHelper().getConnectionSource(), DBUpComing.class);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row matching the story's id. Returns true whenever no SQLException occurs, even
     * if no row matched, because the delete count is ignored.
     */
    public boolean deleteStory(DBStory story) {
        if (story == null)
            return false;
        try {
            Dao<DBStory, Integer> storyDao = getDatabaseHelper().getStoryDao();
            storyDao.delete(story);

            return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null, not an empty list, both when the table has no rows and when the query fails,
     * so callers must test for null. getAllStory and getUpcoming follow the same rule.
     */
    public List<DBCollection> getAllCollection() {

        List<DBCollection> collection = null;

        try {
            collection = getDatabaseHelper().getCollectionDao().queryForAll();

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        if (collection != null && collection.size() != 0) {
            return collection;
        } else {
            return null;
        }
    }

    public List<DBStory> getAllStory() {
        List<DBStory> story = null;
        try {
            story = getDatabaseHelper().getStoryDao().queryForAll();
        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (story != null && story.size() != 0)
            return story;
        else
            return null;
    }

    /**
     * Looks up by the "id" column using the given string and returns the first match. Returns null
     * when nothing matches or the query fails. getStory does the same for DBStory.
     */
    public DBCollection getCollection(String cayegoryId) {
        List<DBCollection> collections = null;

        try {
            QueryBuilder<DBCollection, Integer> queryBuilder = getDatabaseHelper().getCollectionDao().queryBuilder();
            Where<DBCollection, Integer> where = queryBuilder.where();
            where.eq("id", cayegoryId);
            PreparedQuery<DBCollection> preparedQuery = queryBuilder.prepare();
            collections = getDatabaseHelper().getCollectionDao().query(preparedQuery);

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (collections != null && collections.size() != 0)
            return collections.get(0);
        else
            return null;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public DBStory getStory(String storyId) {
        List<DBStory> story = null;

        try {
            QueryBuilder<DBStory, Integer> queryBuilder = getDatabaseHelper().getStoryDao().queryBuilder();
            Where<DBStory, Integer> where = queryBuilder.where();
            where.eq("id", storyId);
            PreparedQuery<DBStory> preparedQuery = queryBuilder.prepare();
            story = getDatabaseHelper().getStoryDao().query(preparedQuery);

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (story != null && story.size() != 0)
            return story.get(0);
        else
            return null;
    }

    /**
     * Treats the table as holding a single row and returns the first row from queryForAll. The
     * query has no ORDER BY, and the result is null when the table is empty or on error. getUser
     * follows the same rule.
     */
    public SubscriptionData getSubData() {
        List<SubscriptionData> data = null;

        try {
            data = getDatabaseHelper().getSubDataDao().queryForAll();

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (data != null && data.size() != 0)
            return data.get(0);
        else
            return null;
    }

    public List<DBUpComing> getUpcoming() {
        List<DBUpComing> data = null;

        try {
            data = getDatabaseHelper().getUpcomingDao().queryForAll();

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (data != null && data.size() != 0)
            return data;
        else
            return null;
    }

    public DBUser getUser() {
        List<DBUser> user = null;

        try {
            user = getDatabaseHelper().getUserDao().queryForAll();

        } catch (SQLException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
        }

        if (user != null && user.size() != 0)
            return user.get(0);
        else
            return null;
    }

}
