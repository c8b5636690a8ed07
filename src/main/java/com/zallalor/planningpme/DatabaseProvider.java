package com.zallalor.planningpme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zallalor.planningpme.dao.DaoMaster;
import com.zallalor.planningpme.dao.DaoSession;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Performance;
import com.zallalor.planningpme.model.Planning;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static access point to one database session shared by the whole process, opened on the database
 * named "green".
 */
public class DatabaseProvider {

	private static DaoSession session = null;

	/**
	 * Returns the custom DAOSession
	 * 
	 * @param context
	 *            context on which we call it
	 * @return My DAOSession
	 */
	public static DaoSession getSession(final Context context) {
		// The session is built once, from the first caller's context. Later calls return the
		// cached session whatever context they pass.
		if (session == null) {
			DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
					context, "green", null);
			// Construction of the Session
			SQLiteDatabase db = helper.getWritableDatabase();

			DaoMaster daoMaster = new DaoMaster(db);
			session = daoMaster.newSession();
		}
		return session;
	}

	/**
	 * Get the Parameter entity
	 * 
	 * @param context
	 *            context on which we call it
	 * @return The instance of Parameter
	 */
	@Nullable
	public static Parameter getParameter(final Context context) {
		DaoSession session = getSession(context);
		List<Parameter> parameters = session.getParameterDao().loadAll();
		// Parameter is treated as a single-row table. An empty table gives null, and only the
		// first loaded row is returned if there are more.
		return parameters.size() == 0 ? null : parameters.get(0);
	}

	/**
	 * Get the Performance entity
	 * 
	 * @param context
	 *            context on which we call it
	 * @return Instance of Performance
	 */
	@Nullable
	public static Performance getPerformance(final Context context) {
		DaoSession session = getSession(context);
		List<Performance> results = session.getPerformanceDao().loadAll();
		// Same single-row rule as getParameter: empty gives null, extra rows are ignored.
		return results.size() == 0 ? null : results.get(0);
	}

	/**
	 * Get the Planning entity. If this Entity doesnt exist, this method create
	 * it and return it.
	 * 
	 * @param context
	 *            Context on which we call it
	 * @return A Planning entity.
	 */
	@NotNull
	public static Planning getPlanning(final Context context) {
		final DaoSession daoSession = DatabaseProvider.getSession(context);
		final Planning planning;
		final List<Planning> list = daoSession.getPlanningDao().loadAll();
		// The first access creates, initialises and stores a Planning, so this never returns null.
		// Later calls return that stored row.
		if (list.isEmpty()) {
			planning = new Planning();
			planning.init();
			daoSession.getPlanningDao().insertInTx(planning);
		} else {
			planning = list.get(0);
		}

		return planning;
	}

	/**
	 * Empties each listed table through the shared session. Parameter is not among them, so
	 * getParameter still finds its row afterwards.
	 */
	public static void deleteAll(final Context context) {

		getSession(context).getCustomerDataFieldDao().deleteAll();
		getSession(context).getCustomerDao().deleteAll();
		getSession(context).getDataFieldDao().deleteAll();
		getSession(context).getDoDataFieldDao().deleteAll();
		getSession(context).getDoResourceDao().deleteAll();
		getSession(context).getDoDao().deleteAll();
		getSession(context).getEquipmentDataFieldDao().deleteAll();
		getSession(context).getEquipmentDao().deleteAll();
		getSession(context).getPerformanceDao().deleteAll();
		getSession(context).getPlanningDao().deleteAll();
		getSession(context).getProjectDataFieldDao().deleteAll();
		getSession(context).getProjectDao().deleteAll();
		getSession(context).getResourceDao().deleteAll();
		getSession(context).getStateDao().deleteAll();
		getSession(context).getTaskDao().deleteAll();
		getSession(context).getUnavailabilityDao().deleteAll();
	}

}
