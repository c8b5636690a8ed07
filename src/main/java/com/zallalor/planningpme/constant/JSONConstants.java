/*
 * Declares no constants.
 */
package com.zallalor.planningpme.constant;

public class JSONConstants {
}
