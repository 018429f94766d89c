/*
 * Keeps the app's offline cache in an SQLite database named my_cache through OrmLite, with one
 * table for each of seven bean classes. Callers get the one shared helper from getHelper and then
 * ask it for a typed DAO. Each DAO is built on first request and kept in a field for later calls.
 * onCreate builds the schema, onUpgrade drops three tables and rebuilds through onCreate, and
 * clearAllData empties all seven tables but keeps their schema. SQL errors in these three methods
 * are printed and not rethrown, so callers get no signal of failure.
 */
package com.britetec.spark.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.britetec.spark.databean.ExerJiexiBean;
import com.britetec.spark.databean.ExerTiankongBean;
import com.britetec.spark.databean.ExerTingliBean;
import com.britetec.spark.databean.ExerXuanzeBean;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.databean.KnowledgeBean;
import com.britetec.spark.databean.ListeningBean;

import java.sql.SQLException;

public class MyCacheHelper extends OrmLiteSqliteOpenHelper {
	// name of the database file
		 private static final String DATABASE_NAME = "my_cache";


	public static final String STATE_FINISH="1";//下载完成
	public static final String STATE_DOWNING="0";//正在下载
	public static final String STATE_FAILED="-1";//下载失败

	public static final String TYPE_KNOWLEDGE="type_knowledge";//知识点类型
	public static final String TYPE_EXERCISE="type_exercise";//习题类型
	public static final String TYPE_LISTEN="type_listen";//听力类型

		    /**
		     * Cached DAOs. Each stays null until its getter first runs, then holds the DAO for
		     * reuse.
		     */
		    private Dao<KnowledgeBean, Integer> konwledgeDao = null;
	private Dao<ExercisesBean, Integer> exercisesDao = null;

	private Dao<ExerXuanzeBean, Integer> exerXuanzeDao = null;
	private Dao<ExerTingliBean, Integer> exerTingliDao = null;
	private Dao<ExerTiankongBean, Integer> exerTiankongDao = null;
	private Dao<ExerJiexiBean, Integer> exerJiexiDao = null;

	private Dao<ListeningBean, Integer> listeningDao = null;


    /**
     * Shared instance handed out by getHelper. It is built once, from the first caller's context.
     */
    private static MyCacheHelper instance;


    /**
     * Version 1 is the schema version SQLite compares on open. Raising it makes the framework call
     * onUpgrade instead of onCreate for an existing database. The null argument is the cursor
     * factory.
     */
    public MyCacheHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Runs once when the my_cache file has no schema yet. Tables are created one after another, so
     * an SQLException on one skips every table after it, and the error is only printed.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, KnowledgeBean.class);
			TableUtils.createTable(connectionSource,ExercisesBean.class);
			TableUtils.createTable(connectionSource,ListeningBean.class);
			TableUtils.createTable(connectionSource,ExerTiankongBean.class);
			TableUtils.createTable(connectionSource,ExerXuanzeBean.class);
			TableUtils.createTable(connectionSource,ExerJiexiBean.class);
			TableUtils.createTable(connectionSource,ExerTingliBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the stored version is below the one passed to the constructor. Dropping with
     * true ignores errors such as a missing table. All rows in the dropped tables are lost before
     * onCreate rebuilds the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
			TableUtils.dropTable(connectionSource, KnowledgeBean.class, true);
			TableUtils.dropTable(connectionSource, ExercisesBean.class, true);
			TableUtils.dropTable(connectionSource, ListeningBean.class, true);
			 onCreate(database, connectionSource);


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 清空
	 */
	public void clearAllData() {
		// Deletes every row but keeps the tables. The order is fixed, so an exception on one table
		// leaves the tables listed after it untouched.
		ConnectionSource connectionSource = getConnectionSource();
		try {
			TableUtils.clearTable(connectionSource, KnowledgeBean.class);
			TableUtils.clearTable(connectionSource, ExercisesBean.class);
			TableUtils.clearTable(connectionSource, ListeningBean.class);
			TableUtils.clearTable(connectionSource, ExerTiankongBean.class);
			TableUtils.clearTable(connectionSource, ExerXuanzeBean.class);
			TableUtils.clearTable(connectionSource, ExerJiexiBean.class);
			TableUtils.clearTable(connectionSource, ExerTingliBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Lazily builds the single helper. The method is already synchronized on the class, so the
	 * inner check under the same lock repeats the outer one. The context from the first call is
	 * the one kept, and later contexts are ignored.
	 */
	public static synchronized MyCacheHelper getHelper(Context context)
	{
		if (instance == null)
		{
			synchronized (MyCacheHelper.class)
			{
				if (instance == null)
					instance = new MyCacheHelper(context);
			}
		}

		return instance;
	}

		/**
		 * Returns the Database Access Object (DAO) for the KnowledgeBean class. It will create it or just give the cached
		 * value.
		 */
		public Dao<KnowledgeBean, Integer> getKnowledgeDao() throws SQLException {
			if (konwledgeDao == null) {
				konwledgeDao = getDao(KnowledgeBean.class);

			}
			return konwledgeDao;
		}
	/**
	 * Same lazy pattern as getKnowledgeDao. The first call builds the DAO through OrmLite's
	 * getDao, which may throw SQLException, and later calls return the stored field.
	 */
	public Dao<ExercisesBean, Integer> getExercisesDao() throws SQLException {
		if (exercisesDao == null) {
			exercisesDao = getDao(ExercisesBean.class);
		}
		return exercisesDao;
	}

	/**
	 * The getters below follow the same pattern, one for each remaining table created in onCreate.
	 * If getDao throws, the field stays null, so the next call tries again.
	 */
	public Dao<ExerXuanzeBean, Integer> getExerXuanzeDao() throws SQLException {
		if (exerXuanzeDao == null) {
			exerXuanzeDao = getDao(ExerXuanzeBean.class);
		}
		return exerXuanzeDao;
	}

	public Dao<ExerTingliBean, Integer> getExerTingliDao() throws SQLException {
		if (exerTingliDao == null) {
			exerTingliDao = getDao(ExerTingliBean.class);
		}
		return exerTingliDao;
	}
	public Dao<ExerTiankongBean, Integer> getExerTiankongDao() throws SQLException {
		if (exerTiankongDao == null) {
			exerTiankongDao = getDao(ExerTiankongBean.class);
		}
		return exerTiankongDao;
	}
	public Dao<ExerJiexiBean, Integer> getExerJiexiDao() throws SQLException {
		if (exerJiexiDao == null) {
			exerJiexiDao = getDao(ExerJiexiBean.class);
		}
		return exerJiexiDao;
	}
	public Dao<ListeningBean, Integer> getListeningDao() throws SQLException {
		if (listeningDao == null) {
			listeningDao = getDao(ListeningBean.class);
		}
		return listeningDao;
	}

		/**
		 * Close the database connections and clear the cached knowledge, exercise and listening DAOs.
		 */
		@Override
		public void close() {
			// The superclass closes the connection first. The nulled fields are rebuilt by their
			// getters on the next request.
			super.close();
			konwledgeDao=null;
			exercisesDao=null;
			listeningDao=null;
		}

}
