/*
 * Declares an empty public class with no fields or methods.
 */
package com.selrivik.eartag.utils;

public class BaseTemplete {
}
