package com.zallalor.planningpme.controller.interfaces;

import com.zallalor.planningpme.model.Equipment;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

import java.util.ArrayList;

/**
 * Receives the outcome of loading a customer's equipment: success hands over the Equipment list,
 * and the error callback carries no detail.
 */
public interface CustomerEquipmentsLoadServiceListener extends AbstractServiceListener {
	void onCustomerEquipmentsLoadSuccess(ArrayList<Equipment> equipments);

	void onCustomerEquipmentsLoadError();
}
