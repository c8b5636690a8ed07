/*
 * Callback contract, on top of ControllerListener, through which a controller reports a Customer
 * with finish or asks for its details.
 */
package com.zallalor.planningpme.activities.interfaces;

import com.zallalor.planningpme.model.Customer;
import com.selbedex.electricsheep.app.interfaces.ControllerListener;

public interface CustomerControllerListener extends ControllerListener {
    void finish(Customer customer);

    void details(Customer customer);
}
