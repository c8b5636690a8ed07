/*
 * Groups static helpers over the planning model: a display label built from an equipment's field
 * values, conversion between a Parameter's seven per-day flags and a list of hidden Calendar day
 * constants, and greenDAO queries for data fields and Do records. Both Do queries drop rows
 * flagged DO_TO_DELETE and use showTask and showUnavailability to pick tasks, unavailabilities or
 * both, either for a set of resources joined through DoResource or for a date range. They switch
 * greenDAO's static SQL logging flags on for their query and off again afterwards.
 */
package com.zallalor.planningpme.helper;

import android.content.Context;
import android.util.Log;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.dao.DataFieldDao;
import com.zallalor.planningpme.dao.DoDao;
import com.zallalor.planningpme.dao.DoResourceDao;
import com.zallalor.planningpme.model.DataField;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.Equipment;
import com.zallalor.planningpme.model.EquipmentDataField;
import com.zallalor.planningpme.model.Parameter;
import com.zallalor.planningpme.model.Resource;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ModelHelper {
  public static class EquipmentHelper {
    public static String getLabel(Equipment equipment) {
      String result = "";
      for (EquipmentDataField equipmentDataField : equipment.getEquipmentDataFields()) {
        String value = equipmentDataField.getValue();
        // Both a real null and the literal text "null" are skipped; e.g. values "A", "null", "B"
        // give "A - B".
        if (value != null && value.equals("null") == false) {
          // The separator is only added once result is non-empty, so empty values contribute
          // nothing and cause no doubled " - ".
          if ("".equals(result) == false) {
            result += " - ";
          }
          result += value;
        }
      }
      return result;
    }
  }
  
  public static class ParameterHelper {
    /**
     * A false day flag means the day is hidden; e.g. Saturday and Sunday false gives [SATURDAY,
     * SUNDAY], listed Monday first rather than in Calendar's numeric order.
     */
    public static ArrayList<Integer> getHiddenDays(Parameter parameter) {
      ArrayList<Integer> result = new ArrayList<>();
      if (parameter.getMonday() == false) {
        result.add(Calendar.MONDAY);
      }
      if (parameter.getTuesday() == false) {
        result.add(Calendar.TUESDAY);
      }
      if (parameter.getWednesday() == false) {
        result.add(Calendar.WEDNESDAY);
      }
      if (parameter.getThursday() == false) {
        result.add(Calendar.THURSDAY);
      }
      if (parameter.getFriday() == false) {
        result.add(Calendar.FRIDAY);
      }
      if (parameter.getSaturday() == false) {
        result.add(Calendar.SATURDAY);
      }
      if (parameter.getSunday() == false) {
        result.add(Calendar.SUNDAY);
      }
      return result;
    }
    
    /**
     * Inverse of getHiddenDays: every day absent from hidden becomes visible, and the given
     * parameter is changed in place and returned.
     */
    public static Parameter setHiddenDays(Parameter parameter, ArrayList<Integer> hidden) {
      parameter.setMonday(hidden.contains(Calendar.MONDAY) == false);
      parameter.setTuesday(hidden.contains(Calendar.TUESDAY) == false);
      parameter.setWednesday(hidden.contains(Calendar.WEDNESDAY) == false);
      parameter.setThursday(hidden.contains(Calendar.THURSDAY) == false);
      parameter.setFriday(hidden.contains(Calendar.FRIDAY) == false);
      parameter.setSaturday(hidden.contains(Calendar.SATURDAY) == false);
      parameter.setSunday(hidden.contains(Calendar.SUNDAY) == false);
      return parameter;
    }
  }
  
  public static class DataFieldHelper {
    /**
     * Destination values selected by findForDos.
     */
    public static Integer[] DOS_DATAFIELDS = new Integer[] {
        50, 51, 84
    };
    public static ArrayList<DataField> findForDos(Context context) {
      List<DataField> items = DatabaseProvider.getSession(context).getDataFieldDao().queryBuilder().where(DataFieldDao.Properties.Destination.in(Arrays.asList(DOS_DATAFIELDS))).orderAsc(DataFieldDao.Properties.Order).list();
      if (items == null) {
        items = new ArrayList<>();
      }
      // The result is always a new list, empty when nothing matches, so callers may change it
      // without touching greenDAO's list.
      return new ArrayList<DataField>(items);
    }
  }
  
  public static class DoHelper {
    public static ArrayList<Do> findAndOrderByDate(Context context, List<Resource> resources, boolean showTask, boolean showUnavailability) {
      ArrayList<Do> doList = null;
      QueryBuilder.LOG_SQL = true;
      QueryBuilder.LOG_VALUES = true;
      if(resources != null && resources.size() != 0) {
        ArrayList<Long> ids = new ArrayList<>();
        for(Resource resource : resources) {
          ids.add(resource.getKey());
        }
        // isNotNull keeps every row whose flag is set either way; showTask false narrows to
        // unavailabilities, so both switches false still returns unavailabilities.
        WhereCondition unavailabilityCondition = DoDao.Properties.Unavailability.isNotNull();
        if (showTask == false) {
          unavailabilityCondition = DoDao.Properties.Unavailability.eq(true);
        }
        if (showUnavailability == false && showTask) {
          unavailabilityCondition = DoDao.Properties.Unavailability.eq(false);
        }

        // distinct is needed because a Do linked to several of the given resources would otherwise
        // appear once per matching DoResource row.
        QueryBuilder<Do> queryBuilder = DatabaseProvider.getSession(context).getDoDao().queryBuilder().distinct();
        // Joins DoResource rows whose DoObjectId equals the Do key, keeping only those attached to
        // one of the collected resource ids.
        queryBuilder.join(DoResource.class, DoResourceDao.Properties.DoObjectId).where(DoResourceDao.Properties.ResourceId.in(ids));
        doList = new ArrayList<Do>(queryBuilder.where(DoDao.Properties.Flag.notEq(ModelConstants.DO_TO_DELETE), unavailabilityCondition).orderAsc(DoDao.Properties.Beginning).list());
        
        Log.d("DOS", "size: " + doList.size());
      } else {
        // With no resources no query runs and an empty list is returned.
        doList = new ArrayList<Do>();
      }

      // The logging flags are static and shared by every QueryBuilder, so they are reset after the
      // query.
      QueryBuilder.LOG_SQL = false;
      QueryBuilder.LOG_VALUES = false;
      return doList;
    }
    
    public static ArrayList<Do> findFromDateAndToDate(Context context, Date dateFrom, Date dateTo, boolean showTask, boolean showUnavailability) {
      QueryBuilder<Do> queryBuilder = DatabaseProvider.getSession(context).getDoDao().queryBuilder();
      QueryBuilder.LOG_SQL = true;
      QueryBuilder.LOG_VALUES = true;
      WhereCondition unavailabilityCondition = DoDao.Properties.Unavailability.isNotNull();
      if (showTask == false) {
        unavailabilityCondition = DoDao.Properties.Unavailability.eq(true);
      }
      if (showUnavailability == false && showTask) {
        unavailabilityCondition = DoDao.Properties.Unavailability.eq(false);
      }
      // Keeps a Do whose span covers dateFrom, covers dateTo, or lies fully between them, bounds
      // inclusive; for a Monday to Friday range, Sunday to Tuesday, Thursday to Saturday and
      // Tuesday to Wednesday all match, while no order is applied.
      List<Do> dos = queryBuilder.where(DoDao.Properties.Flag.notEq(ModelConstants.DO_TO_DELETE), unavailabilityCondition, queryBuilder.or(
                queryBuilder.and(DoDao.Properties.Beginning.le(dateFrom), DoDao.Properties.End.ge(dateFrom)),
                queryBuilder.and(DoDao.Properties.Beginning.le(dateTo), DoDao.Properties.End.ge(dateTo)),
                queryBuilder.and(DoDao.Properties.Beginning.ge(dateFrom), DoDao.Properties.End.le(dateTo))
                )).list();
      QueryBuilder.LOG_SQL = false;
      QueryBuilder.LOG_VALUES = false;
      if (dos == null || dos.isEmpty()) {
        dos = new ArrayList<>();
      }
      return new ArrayList<Do>(dos);
    }
  }
}
