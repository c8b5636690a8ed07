/*
 * Empty interface that AbstractBusinessService keeps as its listener reference.
 */
package com.selbedex.electricsheep.controller.interfaces;

public interface AbstractServiceListener {}
