/*
 * Opens the "Tortetor.sqlite" SQLite database through ORMLite, creates five tables for stories,
 * collections, users, upcoming items and subscription data, and hands out one cached Dao per
 * table. Android calls onCreate for a new file and onUpgrade when the stored version is below 23.
 * The creation paths record success through SharedPrefs, and onUpgrade reads that record to choose
 * between creating every table and altering existing ones. Errors are logged or printed rather
 * than thrown, so a failed step can leave the schema partly changed while the caller carries on.
 */
package com.tortetor.app.core.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.db.model.DBUpComing;
import com.tortetor.app.core.db.model.DBUser;
import com.tortetor.app.core.db.model.SubscriptionData;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getName();
    private static final String DATABASE_NAME = "Tortetor.sqlite";
    /**
     * Passed to the superclass, and Android compares it with the version stored in the file. It
     * calls onCreate for a new file, or onUpgrade when the stored version is lower, with
     * newVersion equal to this value.
     */
    private static final int DATABASE_VERSION = 23;
    /**
     * Each Dao is created lazily by its getter and cached here. Null means it has not been fetched
     * yet or the last fetch failed.
     */
    private Dao<DBStory, Integer> storyDao = null;
    private Dao<DBCollection, Integer> collectionDao = null;
    private Dao<DBUser, Integer> userDao = null;
    private Dao<DBUpComing, Integer> upComing = null;
    private Dao<SubscriptionData, Integer> subDataDao = null;
    /**
     * Kept for the SharedPrefs calls that record and read whether the tables were created.
     */
    Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Drops the cached story, collection and upcoming Daos, so their getters fetch new ones on the
     * next call. userDao and subDataDao keep their cached objects.
     */
    @Override
    public void close() {
        super.close();
        storyDao = null;
        collectionDao = null;
        upComing = null;
    }

    /**
     * Does the same table creation as onCreate and is called from onUpgrade when the creation
     * record reads 0. The record is set to 1 only after all five createTable calls succeed. A
     * failure on any table skips the remaining tables and leaves the record unchanged; the error
     * is only logged.
     */
    public void createTable(ConnectionSource source) {


        try {
            TableUtils.createTable(source, DBStory.class);
            TableUtils.createTable(source, DBCollection.class);
            TableUtils.createTable(source, DBUser.class);
            TableUtils.createTable(source, DBUpComing.class);
            TableUtils.createTable(source, SubscriptionData.class);

            SharedPrefs.setDBCreate(context, 1);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database\n" + e.getMessage());
        } catch (java.sql.SQLException e) {
            Log.e(TAG, "Can't create database\n" + e.getMessage());
        }
    }

    /**
     * On the first call this builds the Dao through getDao and caches it. If getDao throws, the
     * stack trace is printed and null is returned, and the next call tries again. The four getters
     * below follow the same pattern.
     */
    public Dao<DBCollection, Integer> getCollectionDao() {
        if (null == collectionDao) {
            try {
                collectionDao = getDao(DBCollection.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return collectionDao;
    }

    public Dao<DBStory, Integer> getStoryDao() {
        if (null == storyDao) {
            try {
                storyDao = getDao(DBStory.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return storyDao;
    }

    public Dao<SubscriptionData, Integer> getSubDataDao() {
        if (null == subDataDao) {
            try {
                subDataDao = getDao(SubscriptionData.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return subDataDao;
    }

    public Dao<DBUpComing, Integer> getUpcomingDao() {
        if (null == upComing) {
            try {
                upComing = getDao(DBUpComing.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return upComing;
    }

    public Dao<DBUser, Integer> getUserDao() {
        if (null == userDao) {
            try {
                userDao = getDao(DBUser.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return userDao;
    }


    /**
     * Runs when the database file does not exist yet. It creates the five tables, then records 1
     * through SharedPrefs.setDBCreate so onUpgrade knows the tables exist.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {

        try {

            TableUtils.createTable(source, DBStory.class);
            TableUtils.createTable(source, DBCollection.class);
            TableUtils.createTable(source, DBUser.class);
            TableUtils.createTable(source, DBUpComing.class);
            TableUtils.createTable(source, SubscriptionData.class);

            SharedPrefs.setDBCreate(context, 1);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database\n" + e.getMessage());
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "Can't create database\n" + e.getMessage());
        }
    }

    /**
     * Brings an older file up to DATABASE_VERSION. The branch is chosen by newVersion, not
     * oldVersion, so with DATABASE_VERSION at 23 only case 23 runs, whatever version the file had.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource source,
                          int oldVersion, int newVersion) {

          try {
            // A value of 0 means the creation in onCreate never completed on this install, so all
            // five tables are created instead of altered.
            if (SharedPrefs.getDBCreate(context) == 0) {
                createTable(source);
            } else {
                // Each case applies a fixed list of changes and ends with break, so no case falls
                // through. A newVersion below 14 or above 23 reaches default and changes nothing.
                switch (newVersion) {

                    // Example: a file at version 22 opened with version 23 first gets the
                    // SubscriptionData table. Then it gets DBUser.referralCount,
                    // DBStory.referralCount, lastOpenTime and orderNo, and DBUser.viewPopup. Last
                    // come the DBUpComing table, DBUser.referralDays and freeDaysAvailable, and
                    // DBStory.isDownloaded.
                    case 23:
                        // createTable throws java.sql.SQLException if the table already exists.
                        // Catching it here lets the ALTER statements after it still run.
                        try {
                            TableUtils.createTable(source, SubscriptionData.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        // execSQL throws android.database.SQLException when the column already
                        // exists. The outer catch takes it, logs it and skips every later
                        // statement in this case. Existing rows get NULL in each added column.
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralCount INTEGER;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN referralCount TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN lastOpenTime TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN orderNo INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN viewPopup INTEGER;");
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    // Cases 22 down to 14 each run a shorter tail of the case 23 list. Cases 22
                    // and 21 omit only the SubscriptionData table, and 20 also omits
                    // DBUser.referralCount. Each lower case drops further leading steps until 14
                    // adds only DBStory.isDownloaded.
                    case 22:
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralCount INTEGER;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN referralCount TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN lastOpenTime TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN orderNo INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN viewPopup INTEGER;");
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 21:
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralCount INTEGER;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN referralCount TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN lastOpenTime TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN orderNo INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN viewPopup INTEGER;");
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 20:
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN referralCount TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN lastOpenTime TEXT;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN orderNo INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN viewPopup INTEGER;");
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 19:
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN orderNo INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN viewPopup INTEGER;");
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 18:
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN viewPopup INTEGER;");
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 17:
                        try {
                            TableUtils.createTable(source, DBUpComing.class);
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 16:
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN referralDays INTEGER;");
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 15:
                        database.execSQL("ALTER TABLE `DBUser` ADD COLUMN freeDaysAvailable BOOLEAN;");
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    case 14:
                        database.execSQL("ALTER TABLE `DBStory` ADD COLUMN isDownloaded INTEGER;");
                        break;
                    default:
                        break;
                }

            }
        } catch (SQLException e) {
            // Only android.database.SQLException from execSQL reaches here. The message is logged
            // and onUpgrade returns normally without rethrowing, so Android still records the new
            // version and does not rerun the skipped statements.
            Log.e(TAG, e.getMessage());
        }
    }

}
