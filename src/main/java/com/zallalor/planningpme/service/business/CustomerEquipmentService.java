/*
 * Loads one customer from the local database and sends its equipment list to the registered
 * listener. The listener is cast to the equipment-load callback interface, so it must implement
 * that interface.
 */
package com.zallalor.planningpme.service.business;

import android.content.Context;

import com.zallalor.planningpme.DatabaseProvider;
import com.zallalor.planningpme.controller.interfaces.CustomerEquipmentsLoadServiceListener;
import com.zallalor.planningpme.model.Customer;
import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;
import com.selbedex.electricsheep.service.AbstractBusinessService;

import java.util.ArrayList;

public class CustomerEquipmentService extends AbstractBusinessService {
    public CustomerEquipmentService(Context context, AbstractServiceListener serviceListener) {
        super(context, serviceListener);
    }

    /**
     * Success is reported only when the customer exists and has at least one equipment. A missing
     * customer, a null list or an empty list all go to the error callback. The list is copied into
     * a new ArrayList before it is handed over.
     */
    public final void loadCustomerEquipments(long customerId) {
        Customer customer = DatabaseProvider.getSession(getContext()).getCustomerDao().load(customerId);
        if (customer != null && customer.getEquipments() != null && !customer.getEquipments().isEmpty()) {
            ((CustomerEquipmentsLoadServiceListener) serviceListener).onCustomerEquipmentsLoadSuccess(new ArrayList<>(customer.getEquipments()));
        } else {
            ((CustomerEquipmentsLoadServiceListener) serviceListener).onCustomerEquipmentsLoadError();
        }
    }
}
