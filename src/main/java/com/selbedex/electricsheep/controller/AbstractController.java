/*
 * Empty abstract base type with no fields, methods or behavior.
 */
package com.selbedex.electricsheep.controller;

public abstract class AbstractController {}
