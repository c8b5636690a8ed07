package com.zallalor.planningpme.api.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Locale;

public class DateSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date dateToSerialize, Type typeOfSrc, JsonSerializationContext context) 
	{
		// Writes epoch millis in the "/Date(millis)/" form that DateDeserializer reads back, with
		// no offset, in ASCII digits whatever the device's locale.
		String dateString = String.format(Locale.ROOT, "/Date(%d)/", dateToSerialize.getTime());
		return new JsonPrimitive(dateString);
	}
}
