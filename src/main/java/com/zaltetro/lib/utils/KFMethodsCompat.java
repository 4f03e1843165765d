/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaltetro.lib.utils;

public class KFMethodsCompat {}
