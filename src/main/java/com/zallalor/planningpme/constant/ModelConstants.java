/*
 * Integer codes for a record's synchronization state, a write-access value and data field types.
 */
package com.zallalor.planningpme.constant;

public class ModelConstants {

    /**
     * The three DO_ states are 0, 1 and 2.
     */
    public static final int DO_SYNCHRONIZED = 0;

    public static final int DO_LOCAL = 1;

    public static final int DO_TO_DELETE = 2;

    public static final int RESOURCE_ACCESS_WRITE = 87;


    /**
     * Field type codes are not consecutive; 3, 6, 7, 9 and 10 have no constant here.
     */
    public static final int DATAFIELD_TYPE_DATE = 1;
    public static final int DATAFIELD_TYPE_TIME = 2;
    public static final int DATAFIELD_TYPE_INTEGER = 4;
    public static final int DATAFIELD_TYPE_DECIMAL = 5;
    public static final int DATAFIELD_TYPE_BOOLEAN = 8;
    public static final int DATAFIELD_TYPE_FILE = 11;
    public static final int DATAFIELD_TYPE_LOCATION = 12;
    public static final int DATAFIELD_TYPE_SIGNATURE = 13;
}
