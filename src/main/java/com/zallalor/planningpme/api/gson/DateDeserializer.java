/*
 * Turns a JSON date into a Date in three steps. unwrapFromJson pulls the text out of either a bare
 * string or an object's m_DateTime member and strips a /Date(...)/ wrapper. splitDateFromTimeZone
 * separates the epoch millis from an optional signed hhmm suffix. deserialize then sets a calendar
 * to the millis and shifts it by that offset.
 */
package com.zallalor.planningpme.api.gson;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> 
{

	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException 
	{
		String stringDate = unwrapFromJson(json);
		
		Calendar calendar = GregorianCalendar.getInstance();

		String[] dateArray = splitDateFromTimeZone(stringDate);
		
		// Long.parseLong throws NumberFormatException when the remaining text is not a plain
		// integer.
		long millis = Long.parseLong(dateArray[0]);
		
		calendar.setTimeInMillis(millis);

		// Example: "/Date(1000+0130)/" unwraps to "1000+0130" and splits into "1000" and "+0130";
		// hours "01" and minutes "30" then add 1 h 30 min to 1000 ms.
		if (dateArray[1] != null) {
			String hours = dateArray[1].substring(1, 3);
			String minutes = dateArray[1].substring(3, 5);
			
			if (dateArray[1].startsWith("-")) {
				calendar.add(Calendar.HOUR, -(Integer.parseInt(hours)));
				calendar.add(Calendar.MINUTE, -(Integer.parseInt(minutes)));
			} else {
				calendar.add(Calendar.HOUR, Integer.parseInt(hours));
				calendar.add(Calendar.MINUTE, Integer.parseInt(minutes));				
			}
		}
		
		if (json.isJsonObject() && json.getAsJsonObject().has("m_DateTime")) {
			Log.d("DateDeserializer", "date: " + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(calendar.getTime()));
		}
		
		return calendar.getTime();
	}

	/**
	 * Gets the timestamp-representing string from the complex JSON date format.
	 * 
	 * @param json
	 *            The source Gson object
	 * @return The timestamp-string
	 */
	private String unwrapFromJson(JsonElement json) 
	{
		String stringDate = null;
		
		if (json.isJsonObject() && json.getAsJsonObject().has("m_DateTime")) {
			JsonElement dateTime = json.getAsJsonObject().get("m_DateTime");
			if (dateTime.getAsString().contains("Date")) {
				// complexer json
				stringDate = dateTime.getAsString();
				// Removes the six leading characters "/Date(" and the two trailing characters
				// ")/".
				stringDate = stringDate.substring(6, stringDate.length() - 2);
			} else {
				// simpler json
				stringDate = dateTime.getAsString();
			}
		} else {
			if (json.getAsString().contains("Date")) {
				// complexer json
				stringDate = json.getAsString();
				stringDate = stringDate.substring(6, stringDate.length() - 2);
			} else {
				// simpler json
				stringDate = json.getAsString();
			}
		}
		
		return stringDate;
	}

	/**
	 * Splits a date string from its time zone in a new array
	 * 
	 * @param stringDate Date and time zone
	 * @return Array; first index containing the date, second containing an optional time zone string
	 */
	private String[] splitDateFromTimeZone(String stringDate) 
	{
		String[] dateArray = new String[] {null, null};
		
		// A minus at index 0 is the sign of negative millis, not an offset, so "-5000" falls to
		// the else branch untouched.
		if (stringDate.contains("+") || (stringDate.contains("-") && stringDate.lastIndexOf("-") != 0)) {			
			// The minus is tested first, but in "-5000+0100" its last index is 0, so the plus
			// branch splits the text into "-5000" and "+0100".
			if (stringDate.lastIndexOf("-") > 0) {
				dateArray[0] = stringDate.substring(0, stringDate.lastIndexOf("-"));
				dateArray[1] = stringDate.substring(stringDate.lastIndexOf("-"));				
			} else if (stringDate.lastIndexOf("+") > 0) {
				dateArray[0] = stringDate.substring(0, stringDate.lastIndexOf("+"));
				dateArray[1] = stringDate.substring(stringDate.lastIndexOf("+"));								
			}		
		} else {
			dateArray[0] = stringDate;
		}
		
		return dateArray;
	}
}
