/*
 * Builds the JSON body for a Do by hand. Most fields are copied only when non-null, while some
 * flags are always written and linked resources, customer, equipment and project are reduced to
 * their keys. Each data field's text value is converted to JSON according to its declared type.
 * Dates go through the serialization context, so the Date adapter of the Gson in use decides their
 * form, while file and location values are reshaped through a separate default Gson.
 */
package com.zallalor.planningpme.api.gson;

import com.zallalor.planningpme.constant.ModelConstants;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.DoResource;
import com.zallalor.planningpme.model.LocalFile;
import com.zallalor.planningpme.model.LocalLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DoSerializer implements JsonSerializer<Do> 
{
	/**
	 * A plain Gson with no custom adapters, used only to parse and re-emit file and location
	 * values.
	 */
	private Gson gson = new GsonBuilder().create();

	@Override
	public JsonElement serialize(Do src, Type typeOfSrc, JsonSerializationContext context) 
	{
		JsonObject obj = new JsonObject();

		// A Key that is null, zero or negative is left out, so such a Do is sent without a Key.
		if (src.getKey() != null && src.getKey() > 0) {
			obj.addProperty("Key", src.getKey());			
		}

		// Only an explicit false gives false; both null and true give AllDay true.
		if (src.getAllDay() != null && src.getAllDay() == false) {
			obj.addProperty("AllDay", false);
		} else {
			obj.addProperty("AllDay", true);
		}
		
		if (src.getBeginning() != null) {
			// getAsString needs the Date adapter to yield a JSON primitive; that string is then
			// added as a plain property.
			String beginningString = context.serialize(src.getBeginning()).getAsString();
			
			obj.addProperty("Beginning", beginningString);
		}
		
		if (src.getEnd() != null) {
			String endString = context.serialize(src.getEnd()).getAsString();
			obj.addProperty("End", endString);
		}

		if (src.getDescription() != null) {
			obj.addProperty("Description", src.getDescription());
		}

		obj.addProperty("HasRecurrence", false);

		if (src.getLabel() != null) {
			obj.addProperty("Label", src.getLabel());
		}

		if (src.getRemark() != null) {
			obj.addProperty("Remark", src.getRemark());
		}

		obj.addProperty("StateIndex", src.getStateIndex());
		
		if (src.getTextColor() != null) {
			obj.addProperty("TextColor", src.getTextColor());
		}

		if (src.getBackColor() != null) {
			obj.addProperty("BackColor", src.getBackColor());
		}

		obj.addProperty("Unavailability", src.getUnavailability());

		if (src.getCity() != null) {
			obj.addProperty("City", src.getCity());
		}

		if (src.getZip() != null) {
			obj.addProperty("Zip", src.getZip());
		}

		if (src.getAddress() != null) {
			obj.addProperty("Address", src.getAddress());
		}

		if (src.getFloor() != null) {
			obj.addProperty("Floor", src.getFloor());
		}

		if (src.getDoorCode() != null) {
			obj.addProperty("DoorCode", src.getDoorCode());
		}

		// Resources with no resource or no key are skipped, and an empty ResourceList is still
		// written if every entry is skipped; a null list writes no ResourceList at all.
		List<Long> doResourcesJson = null;
		if (src.getDoResources() != null) {
			doResourcesJson = new ArrayList<>();
			for (DoResource doResource : src.getDoResources()) {
				if (doResource.getResource() != null && doResource.getResource().getKey() != null) {
					doResourcesJson.add(doResource.getResource().getKey());
				}
			}

			obj.add("ResourceList", context.serialize(doResourcesJson));
		}

		if (src.getDoDataFields() != null) {
			// Do Data Fields
			JsonArray doDataFieldsJson = new JsonArray();

			for (DoDataField d : src.getDoDataFields()) {

				if (d.getDataField() != null) {
					// Mutates the source DoDataField: an empty string becomes null and is then
					// sent as JSON null.
					if ("".equals(d.getValue())) {
						d.setValue(null);
					}
					
					JsonObject dataFieldObj = new JsonObject();
					dataFieldObj
					.addProperty("Key", d.getDataField().getField());
					
					if (d.getValue() != null) {
						// Backslashes are stripped only for the parsed types; the date/time and
						// default cases still use the raw value.
						String unescapedDatafieldJson = d.getValue().replace("\\", "");
						switch (d.getDataField().getType()) {
						
							case ModelConstants.DATAFIELD_TYPE_DATE:
							case ModelConstants.DATAFIELD_TYPE_TIME:
								// getValue()-object has already a parsable value
								dataFieldObj.addProperty("Value", "/Date("
										+ d.getValue() + ")/");
								break;
								
							case ModelConstants.DATAFIELD_TYPE_INTEGER:
							case ModelConstants.DATAFIELD_TYPE_DECIMAL:
								// Integers are also sent as doubles, so "5" becomes 5.0;
								// non-numeric text throws NumberFormatException.
								dataFieldObj.add("Value", new JsonPrimitive(Double.valueOf(unescapedDatafieldJson)));
								break;
								
							case ModelConstants.DATAFIELD_TYPE_FILE:
							case ModelConstants.DATAFIELD_TYPE_SIGNATURE:
								// The value is expected to be JSON text for a LocalFile;
								// re-emitting it through that model sends a JSON object instead of
								// a string.
								LocalFile fileToConvert = gson.fromJson(unescapedDatafieldJson, LocalFile.class);
								JsonElement jsonFile = gson.toJsonTree(fileToConvert);
								dataFieldObj.add("Value", jsonFile);
								break;
								
							case ModelConstants.DATAFIELD_TYPE_LOCATION:
								LocalLocation locationToConvert = gson.fromJson(unescapedDatafieldJson, LocalLocation.class);
								JsonElement jsonLocation = gson.toJsonTree(locationToConvert);
								dataFieldObj.add("Value", jsonLocation);
								break;
								
							case ModelConstants.DATAFIELD_TYPE_BOOLEAN: 								
								// Boolean.valueOf gives true only for "true" in any letter case;
								// any other text becomes false.
								dataFieldObj.add("Value", new JsonPrimitive(Boolean.valueOf(unescapedDatafieldJson)));
								break;
								
							default:
								dataFieldObj.addProperty("Value", d.getValue());
								break;
						}
					} else {
						dataFieldObj.add("Value", JsonNull.INSTANCE);
					}

					doDataFieldsJson.add(dataFieldObj);
				}

			}

			obj.add("DataFields", doDataFieldsJson);
		}

		if (src.getCustomer() != null && src.getCustomer().getKey() != null) {

			obj.addProperty("CustomerKey", src.getCustomer().getKey());

			// EquipmentKey is written only when a customer key is also present.
			if (src.getEquipment() != null
					&& src.getEquipment().getKey() != null) {
				obj.addProperty("EquipmentKey", src.getEquipment().getKey());
			}
		}

		if (src.getProject() != null && src.getProject().getKey() != null) {
			obj.addProperty("ProjectKey", src.getProject().getKey());
		}

		return obj;
	}
}
