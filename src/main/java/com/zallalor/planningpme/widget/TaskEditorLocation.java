/*
 * Records the device location in a data field. Ticking the dialog's single checkbox stores the
 * last known position and a local timestamp as JSON, and unticking clears the value.
 * onAttachedToWindow shows a located text only when the stored JSON has an instant. It runs again
 * after each change so the view follows the field, and every change is then reported to the
 * component listener with the field's index. setDataField must be called before the view is
 * attached.
 */
package com.zallalor.planningpme.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.model.LocalLocation;
import com.zallalor.planningpme.tool.DatafieldsJSON;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskEditorLocation extends TextView implements TaskEditorDatafieldComponent, View.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
    private static final String TAG = "TaskEditorLocation";

    // UI
    private TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener;

    // Component
    private DoDataField doDataField;
    private int index;

    /*
     * Getters & Setters
     */
    @Override
    public void setTaskEditorDatafieldComponentListener(TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener, int index) {
        this.taskEditorDatafieldComponentListener = taskEditorDatafieldComponentListener;
        this.index = index;
    }

    public void setDataField(DoDataField doDataField) {
        this.doDataField = doDataField;
    }

    public TaskEditorLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The text is cleared first, so a value that fails to parse or lacks an instant leaves the
        // view empty.
        setText("");
        if (doDataField.getValue() != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(doDataField.getValue());
                if (DatafieldsJSON.parseLocationJSON(jsonObject).Instant != null) {
                    setText(getContext().getString(R.string.editor_located));
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException", e);
            }
        }

        // Only on modifiable fields
        if (doDataField.getDataField().isModifiable()) {
            setOnClickListener(this);
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(doDataField.getDataField().getLabel());

        // The single item starts checked whenever any value is stored, even one that does not
        // parse.
        boolean checked = false;
        if (doDataField.getValue() != null) {
            Log.d("POINTAGE", doDataField.getValue());
            checked = true;
        }
        alertDialogBuilder.setMultiChoiceItems(new String[]{doDataField.getDataField().getLabel()}, new boolean[]{checked}, this);
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            JSONObject jsonObject;
            LocalLocation localLocation;

            try {
                Log.d("LOCATION", "value:" + doDataField.getValue());
                // org.json rejects an empty string, so a null value becomes "" and then throws
                // JSONException, and the catch starts from a fresh LocalLocation. An existing
                // valid value keeps its parsed fields.
                if (doDataField.getValue() == null) {
                    doDataField.setValue("");
                }
                jsonObject = new JSONObject(doDataField.getValue());
                localLocation = DatafieldsJSON.parseLocationJSON(jsonObject);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException", e);
                localLocation = new LocalLocation();
            }

            try {
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                // GPS is read when it is enabled, otherwise the network provider. Only a cached
                // last-known fix is used; with none, the coordinates keep their parsed or default
                // values.
                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        localLocation.Latitude = location.getLatitude();
                        localLocation.Longitude = location.getLongitude();
                    }
                } else if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        localLocation.Latitude = location.getLatitude();
                        localLocation.Longitude = location.getLongitude();
                    }
                }

                Log.d("LATLONG", "lat:" + localLocation.Latitude);
                Log.d("LATLONG", "long:" + localLocation.Longitude);

                // The device's zone gives the offset of its local time now.
                TimeZone timeZone = TimeZone.getDefault();
                // The offset is the zone's offset from UTC at this moment, in milliseconds; a zone
                // one hour ahead gives 3600000.
                int offset = timeZone.getOffset(new Date().getTime());
                Calendar calendar = GregorianCalendar.getInstance();

                // The epoch milliseconds plus that offset are wrapped as \/Date(ms)\/. With an
                // offset of 3600000, the stored number is one hour later than UTC epoch time.
                localLocation.Instant = "\\/Date(" + (calendar.getTimeInMillis() + offset) + ")\\/";
                doDataField.setValue(DatafieldsJSON.locationToJSON(localLocation).toString());
            } catch (JSONException e) {
                Log.e(TAG, "JSONException", e);
            }
        } else {
            // Unchecking clears the value, so the refresh shows nothing and the dialog item starts
            // unchecked next time.
            doDataField.setValue(null);
        }

        // The display is refreshed from the new value before the listener is notified.
        onAttachedToWindow();
        taskEditorDatafieldComponentListener.setValue(index, doDataField);
    }
}
